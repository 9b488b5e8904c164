/*
 * Pairs a Spring MessageSource with a Locale so that Message.getMessageText can resolve a code and
 * its arguments in one language; both are fixed at construction, as the class has only getters.
 */
package xesj.spring.validation;

import java.util.Locale;

import org.springframework.context.MessageSource;

/** Üzenetforrás és nyelv együtt, a hibaüzenetek szövegének előállításához */
public class MessageSourceLocale {

    private MessageSource messageSource;
    private Locale locale;

    public MessageSourceLocale(MessageSource messageSource, Locale locale) {
        this.messageSource = messageSource;
        this.locale = locale;
    }

    public MessageSource getMessageSource() {
        return messageSource;
    }

    public Locale getLocale() {
        return locale;
    }

}
