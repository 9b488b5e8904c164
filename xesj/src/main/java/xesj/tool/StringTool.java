package xesj.tool;

/*=========================================================================
                                  StringTool
=========================================================================*/
public class StringTool {

   /**
    * A szöveg null vagy üres-e.
    * @param text
    * @return
    */
   public static boolean isNullOrEmpty(String text){
      return (text == null || text.isEmpty());
   }

   /**
    * Két szöveg egyezése, null-biztosan: két null egyenlő.
    * @param text1
    * @param text2
    * @return
    */
   public static boolean equal(String text1, String text2){
      return (text1 == null)?(text2 == null):(text1.equals(text2));
   }

   /**
    * A szöveget balról kiegészíti a megadott karakterrel a megadott hosszra.<br>
    * A hosszabb szöveget nem vágja le. Pl: ("101", 8, '0') -> "00000101"
    * @param text
    * @param length
    * @param padChar
    * @return
    */
   public static String leftPad(String text, int length, char padChar){
      if(text == null){
         return null;
      }
      StringBuilder builder = new StringBuilder();
      for(int i=text.length(); i<length; i++){
         builder.append(padChar);
      }
      return builder.append(text).toString();
   }
}
