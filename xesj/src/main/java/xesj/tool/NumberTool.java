package xesj.tool;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/*=========================================================================
                                    NumberTool
=========================================================================*/
public class NumberTool {

   /*========================================================================
                                       ROUND
   ========================================================================*/
   public static Double round(Double value, int scale){
      if(value == null){
         return null;
      }
      BigDecimal big = BigDecimal.valueOf(value.doubleValue());//A double tizedes alakjából kerekít (1.005 -> 1.01).
      big = big.setScale(scale, RoundingMode.HALF_UP);
      return big.doubleValue();
   }

   /*========================================================================
                                       FORMAT
   ========================================================================*/
   /**
    * Az értéket szöveggé alakítja.
    * @param value Az érték, lehet: null
    * @param isGroup Csoportosítja-e az értéket (1000 -> 1 000)
    * @param scale Milyen pontossággal jelenítsen meg. Pl.: 1234.5678 -> (2, *, false) -> 1 234,57
    * @param isScaleRequired A vessző után minden 'scale' darab helyre tegyen ki karaktert
    * @return
    */
   public static String format(Number value, boolean isGroup, int scale, boolean isScaleRequired){
      return format(value, isGroup, scale, isScaleRequired, Locale.getDefault());
   }

   /**
    * Az értéket szöveggé alakítja.
    * @param value Az érték, lehet: null
    * @param isGroup Csoportosítja-e az értéket (1000 -> 1 000)
    * @param scale Milyen pontossággal jelenítsen meg. Pl.: 1234.5678 -> (2, *, false) -> 1 234,57
    * @param isScaleRequired A vessző után minden 'scale' darab helyre tegyen ki karaktert
    * @param locale A DecimalFormat által használt Locale
    * @return
    */
   public static String format(Number value, boolean isGroup, int scale, boolean isScaleRequired, Locale locale){
      if(value == null){
         return null;
      }
      DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance(locale);
      StringBuilder pattern = new StringBuilder("##0");
      if(isGroup){
         pattern.insert(0, ',');
      }
      if(scale > 0){
         pattern.append('.');
         char scaleChar = isScaleRequired?'0':'#';
         for(int i=0; i<scale; i++){
            pattern.append(scaleChar);
         }
      }
      decimalFormat.applyPattern(pattern.toString());
      return decimalFormat.format(value);
   }

   /*========================================================================
                                  CONVERT DATATYPE
   ========================================================================*/
   /*================================
               LONG
   ================================*/
   /**
    * Long --> BigDecimal
    * @param lng
    * @return
    */
   public static BigDecimal toBigDecimal(Long lng){
      if(lng == null){
         return null;
      }
      return new BigDecimal(lng);
   }

   /**
    * Long --> BigInteger
    * @param lng
    * @return
    */
   public static BigInteger toBigInteger(Long lng){
      if(lng == null){
         return null;
      }
      return new BigInteger(lng.toString());
   }

   /*================================
              BIGINTEGER
   ================================*/
   /**
    * BigInteger --> BigDecimal
    * @param bigInteger
    * @return
    */
   public static BigDecimal toBigDecimal(BigInteger bigInteger){
      if(bigInteger == null){
         return null;
      }
      return new BigDecimal(bigInteger);
   }

   /**
    * BigInteger --> Long
    * @param bigInteger
    * @return
    * @throws ArithmeticException
    */
   public static Long toLong(BigInteger bigInteger){
      if(bigInteger == null){
         return null;
      }
      if(bigInteger.compareTo(LONG_MIN_VALUE_BIG_INTEGER) == -1 || bigInteger.compareTo(LONG_MAX_VALUE_BIG_INTEGER) == 1){
         throw new ArithmeticException("Az érték nem fér bele a Long adattípus értékkészletébe: [Long.MIN_VALUE, Long.MAX_VALUE]");
      }
      return bigInteger.longValue();
   }

   /*================================
              BIGDECIMAL
   ================================*/
   /**
    * BigDecimal --> BigInteger
    * @param bigDecimal
    * @return
    * @throws ArithmeticException
    */
   public static BigInteger toBigInteger(BigDecimal bigDecimal){
      if(bigDecimal == null){
         return null;
      }
      try{
         return bigDecimal.toBigIntegerExact();
      }catch(ArithmeticException ae){
         throw new ArithmeticException("Az érték nem egész szám.");//A BigDecimal.toBigIntegerExact() alapértelmezett üzenetét cseréli le.
      }
   }

   /**
    * BigDecimal --> Long
    * @param bigDecimal
    * @return
    * @throws ArithmeticException
    */
   public static Long toLong(BigDecimal bigDecimal){
      if(bigDecimal == null){
         return null;
      }
      try{
         return bigDecimal.longValueExact();
      }catch(ArithmeticException ae){
         throw new ArithmeticException("Az érték nem egész szám, vagy nem fér bele a Long adattípus értékkészletébe: [Long.MIN_VALUE, Long.MAX_VALUE]");//A BigDecimal.longValueExact() alapértelmezett üzenetét cseréli le.
      }
   }

   /**
    * BigDecimal --> Double
    * @param bigDecimal
    * @return
    */
   public static Double toDouble(BigDecimal bigDecimal){
      if(bigDecimal == null){
         return null;
      }
      return bigDecimal.doubleValue();
   }

   /*========================================================================
                                     KONSTANSOK
   ========================================================================*/
   /*================================
               VALUES
   ================================*/
   /**
    * Long.MIN_VALUE
    */
   public final static BigInteger LONG_MIN_VALUE_BIG_INTEGER = new BigInteger(String.valueOf(Long.MIN_VALUE));

   /**
    * Long.MAX_VALUE
    */
   public final static BigInteger LONG_MAX_VALUE_BIG_INTEGER = new BigInteger(String.valueOf(Long.MAX_VALUE));

}
