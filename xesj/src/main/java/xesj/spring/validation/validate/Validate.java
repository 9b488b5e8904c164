/*
 * Base type for a validation result: a null message means the value passed, and getMessage renders
 * any failure text through the given message source.
 */
package xesj.spring.validation.validate;

import xesj.spring.validation.Message;
import xesj.spring.validation.MessageSourceLocale;

/*=========================================================================
                                Validátor mag-osztály
=========================================================================*/
public class Validate {
   protected Message message;

   /**
    * A null msl throws even when validation passed.
    */
   public String getMessage(MessageSourceLocale msl){
      if(msl == null){
         throw new NullPointerException("Az 'msl' paraméter nem lehet null!");
      }
      return (message == null)?(null):(message.getMessageText(msl));
   }

   public boolean isValid(){
      return (message == null);
   }
}
