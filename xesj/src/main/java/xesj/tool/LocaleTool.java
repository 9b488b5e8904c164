package xesj.tool;

import java.util.Locale;

/*=========================================================================
                                   LocaleTool
=========================================================================*/
public class LocaleTool {
   /**
    * Magyar nyelv.
    */
   public final static Locale LOCALE_HU = new Locale("hu");
}
