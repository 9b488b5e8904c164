/*
 * Turns an exception's full stack trace into a String, in the form printStackTrace writes it, by
 * printing to a PrintWriter over an in-memory StringWriter.
 */
package xesj.tool;

import java.io.PrintWriter;
import java.io.StringWriter;

/*=========================================================================
                                 ExceptionTool
=========================================================================*/
public class ExceptionTool {

   /**
    * A kivétel teljes stack trace-e szövegként.
    * @param exception
    * @return
    */
   public static String traceString(Exception exception){
      StringWriter writer = new StringWriter();
      exception.printStackTrace(new PrintWriter(writer));
      return writer.toString();
   }
}
