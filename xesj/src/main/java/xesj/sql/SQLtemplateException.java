/*
 * Unchecked exception that carries only a message string.
 */
package xesj.sql;

public class SQLtemplateException extends RuntimeException {
   public SQLtemplateException(String message){
      super(message);
   }
}
