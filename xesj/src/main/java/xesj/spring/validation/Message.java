package xesj.spring.validation;

/** Üzenetkód a paramétereivel, a szövegét a {@link MessageSourceLocale} állítja elő */
public class Message {

    private String code;
    private Object[] args;

    public Message(String code, Object... args) {
        if (code == null) {
            throw new NullPointerException("A 'code' paraméter nem lehet null!");
        }
        this.code = code;
        this.args = args;
    }

    /** Az üzenet szövege a megadott üzenetforrásból, a megadott nyelven */
    public String getMessageText(MessageSourceLocale msl) {
        return msl.getMessageSource().getMessage(code, args, msl.getLocale());
    }

}
