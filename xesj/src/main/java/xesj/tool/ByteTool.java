/*
 * Converts single bytes and byte arrays to and from hexadecimal, eight-digit binary and unsigned
 * int (0..255) forms, with null input giving null in each direction. The array conversions build
 * on the single-byte ones: hexToByteArray checks length and characters up front, then decodes each
 * two-character pair with hexToByte, and byteArrayToHex joins byteToHex outputs. Bad text raises
 * NumberFormatException.
 */
package xesj.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*=========================================================================
                                  ByteTool
=========================================================================*/
public class ByteTool {

   /*========================================================================
                                   HEX <-> BYTE
   ========================================================================*/
   public final static Pattern HEX_PATTERN = Pattern.compile("[0123456789abcdefABCDEF]*");

   /**
    * Byte-ot hexadecimális értékké alakítja.<br>
    * Formátum: 00..FF.
    * @param bajt
    * @return
    */
   public static String byteToHex(Byte bajt){
      if(bajt == null){
         return null;
      }
      // For a Byte argument %X treats negative values as unsigned, so -1 gives "FF" and 10 gives
      // "0A".
      return String.format("%02X", bajt);
   }

   /**
    * Hexadecimális értéket byte-á konvertál.
    * @param hex
    * @return
    * @throws NumberFormatException
    */
   public static Byte hexToByte(String hex) throws NumberFormatException{
      if(hex == null){
         return null;
      }
      if(hex.length() < 1 || hex.length() > 2){
         throw new NumberFormatException("A 'hex' paraméter csak 1 vagy 2 karakterből állhat");
      }
      // parseInt yields 0..255 and the cast keeps the low eight bits, so "FF" gives 255 and then
      // -1.
      return (byte)Integer.parseInt(hex, 16);
   }

   /*========================================================================
                                   BIN <-> BYTE
   ========================================================================*/

   /**
    * Byte-ot bin-á alakítja.<br>
    * Formátum: 8 karakter, balról 0-val kiegészítve (pl. 00100010).
    * @param bajt
    * @return
    */
   public static String byteToBin(Byte bajt){
      if(bajt == null){
         return null;
      }
      // The mask stops sign extension: without it -1 would print 32 ones, with it 11111111; 5
      // gives "101", padded to "00000101".
      return StringTool.leftPad(Integer.toBinaryString(bajt & 0xFF), 8, '0');
   }

   /**
    * Bin-t byte-á konvertál.
    * @param bin
    * @return
    * @throws NumberFormatException
    */
   public static Byte binToByte(String bin) throws NumberFormatException{
      if(bin == null){
         return null;
      }
      if(bin.length() < 1 || bin.length() > 8){
         throw new NumberFormatException("A 'bin' paraméter csak 1-8 karakterből állhat");
      }
      // As in hexToByte, "11111111" parses to 255 and the cast gives -1.
      return (byte)Integer.parseInt(bin, 2);
   }

   /*========================================================================
                                   INT <-> BYTE
   ========================================================================*/

   /**
    * Byte-ot int-é alakítja:<br>
    * 0..127 -> 0..127<br>
    * -128..-1 -> 128..255
    * @param bajt
    * @return
    */
   public static Integer byteToInt(Byte bajt){
      if(bajt == null){
         return null;
      }
      // Adding 256 to a negative byte gives its unsigned value: -1 becomes 255 and -128 becomes
      // 128.
      return (bajt < 0)?(256 + bajt):bajt;
   }

   /**
    * Int-et byte-á konvertál (0..127 -> 0..127<br>128..255 -> -128..-1)<br>Pl: 1 -> 1
    * @param number
    * @return
    */
   public static Byte intToByte(Integer number){
      if(number == null){
         return null;
      }
      if(number < 0 || number > 255){
         throw new RuntimeException("A 'number' paraméter értéke csak 0 - 255 között lehet!");
      }
      // Values 128..255 are shifted down by 256 before parsing, so 200 becomes -56 and 255 becomes
      // -1.
      return Byte.parseByte(String.valueOf(number < 128?(number):(number - 256)));
   }

   /*========================================================================
                                  HEX <-> BYTE[]
   ========================================================================*/

   /**
    * Hexadecimális értéket byte tömbbé konvertál.<br>
    * Az inputnak páros hosszúságúnak kell lennie.<br>
    * "" --> [ ]
    * @param hex
    * @return  
    * @throws NumberFormatException
    */
   public static byte[] hexToByteArray(String hex) throws NumberFormatException{
      if(hex == null){
         return null;
      }
      // Empty input returns an empty array before the length and character checks.
      if(hex.length() == 0){
         return new byte[0];
      }
      if(hex.length()%2 != 0){
         throw new NumberFormatException("A hexadecimális érték hossza nem páros!");
      }
      // matches() tests the whole string, so any non-hex character anywhere is rejected before
      // decoding starts.
      Matcher matcher = HEX_PATTERN.matcher(hex);
      if(!matcher.matches()){
         throw new NumberFormatException("A hexadecimális érték hibás karaktert tartalmaz!");
      }
      byte[] byteArray = new byte[hex.length()/2];
      for(int i=0; i<hex.length(); i+=2){
         // Each two-character pair fills one slot, so "0AFF" gives [10, -1].
         byteArray[i/2] = hexToByte(hex.substring(i,i+2));
      }
      return byteArray;
   }

   /**
    * Byte tömböt hexadecimális értékké alakítja.<br>
    * [ ] --> ""
    * @param byteArray
    * @return
    */
   public static String byteArrayToHex(byte[] byteArray){
      if(byteArray == null){
         return null;
      }
      if(byteArray.length == 0){
         return "";
      }
      // Each byte adds exactly two uppercase digits, so the result is twice the array length and
      // hexToByteArray turns it back into the same bytes.
      StringBuilder stringBuilder = new StringBuilder();
      for(byte b: byteArray){
         stringBuilder.append(byteToHex(b));
      }
      return stringBuilder.toString();
   }
}
