/*
 * Holds the outcome of a conversion, where a null message means success; subclasses fill value and
 * message. isValid reports the outcome, getValue hands back the converted value only on success,
 * and getMessage renders any failure text through the given message source.
 */
package xesj.spring.validation.convert;

import xesj.spring.validation.Message;
import xesj.spring.validation.MessageSourceLocale;
import xesj.spring.validation.ValidationUsageException;

/*=========================================================================
                                     Convert
=========================================================================*/
public class Convert {
   protected Object value;
   protected Message message;

   /**
    * The msl check runs before the message check, so a null argument throws even when the
    * conversion succeeded.
    */
   public String getMessage(MessageSourceLocale msl){
      if(msl == null){
         throw new NullPointerException("Az 'msl' paraméter nem lehet null!");
      }
      return (message == null)?(null):(message.getMessageText(msl));
   }

   /**
    * Throws ValidationUsageException once a message is set, so callers should check isValid first.
    */
   public Object getValue(){
      if(message != null){
         throw new ValidationUsageException("Sikertelen konverzió esetén nem kérdezhető le a konverzió eredménye!");
      }
      return value;
   }

   public boolean isValid(){
      return (message == null);
   }
}
