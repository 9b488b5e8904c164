package xesj.spring.validation;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;

import xesj.spring.validation.validate.Validate;
import xesj.tool.StringTool;

/**
 * Form validátor.
 * <p>A mező-alapú és a globális (mezőhöz nem kapcsolt) hibaüzeneteket a {@link BindingResult}-ba helyezi.
 * <p>Azokhoz a mezőkhöz, amelyeknél a binding során konverziós hiba keletkezett, nem ad újabb hibaüzenetet.
 */
public class FormValidationContext {

    private BindingResult bindingResult;
    private Integer fieldMessageMaximum;
    private Integer globalMessageMaximum;
    private MessageSourceLocale msl;
    /**
     * Names of fields whose binding already failed, for example text that could not be converted.
     * These fields get no further messages.
     */
    private Set<String> convertErrorSet = new HashSet<>();

    /**
     * Validációs helper konstruálása.
     *
     * @param bindingResult a form binding eredménye, ebbe kerülnek a hibaüzenetek
     * @param msl a hibaüzenetek előállításához használt üzenetforrás és nyelv
     * @param fieldMessageMaximum validáció során mező-alapú hibák maximális száma (pl: 1), vagy null-t, ha nem limitálunk
     * @param globalMessageMaximum validáció során globális (mezőhöz nem kapcsolt) hibák maximális száma (pl: 2), vagy null-t, ha nem limitálunk
     */
    public FormValidationContext(BindingResult bindingResult, MessageSourceLocale msl, Integer fieldMessageMaximum, Integer globalMessageMaximum) {
        if (bindingResult == null) {
            throw new NullPointerException("A 'bindingResult' paraméter nem lehet null!");
        }
        if (msl == null) {
            throw new NullPointerException("Az 'msl' paraméter nem lehet null!");
        }
        if (fieldMessageMaximum != null && fieldMessageMaximum < 1) {
            throw new ValidationUsageException("A 'fieldMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        if (globalMessageMaximum != null && globalMessageMaximum < 1) {
            throw new ValidationUsageException("A 'globalMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }

        this.bindingResult = bindingResult;
        this.msl = msl;
        this.fieldMessageMaximum = fieldMessageMaximum;
        this.globalMessageMaximum = globalMessageMaximum;

        // The set is filled once, at construction. Binding failures added to bindingResult later
        // are not taken into account.
        for (FieldError fieldError : bindingResult.getFieldErrors()) {
            // isBindingFailure separates conversion errors from errors added with rejectValue, so
            // messages added by this class never block their own field.
            if (fieldError.isBindingFailure()) {
                convertErrorSet.add(fieldError.getField());
            }
        }
    }

    /**
     * Validációk végrehajtása a mezőre.<br>
     * Egy supplier csak akkor fut le, ha a mezőhöz még adható hibaüzenet.
     *
     * @param field az a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param suppliers validációt végző objektumok szolgáltatói, nem lehet null
     */
    public void add(String field, Supplier<Validate>... suppliers) {
        if (suppliers == null) {
            throw new NullPointerException("A 'suppliers' paraméter nem lehet null!");
        }
        ValidationContext.checkField(field);
        // Suppliers run in the given order, and each is checked against the limit before it runs.
        // With fieldMessageMaximum 1, the first supplier that produces a message stops the rest.
        for (Supplier<Validate> supplier : suppliers) {
            add(field, supplier);
        }
    }

    private void add(String field, Supplier<Validate> supplier) {
        if (supplier == null) {
            throw new NullPointerException("A 'supplier' paraméter nem lehet null!");
        }
        ValidationContext.checkField(field);
        if (convertErrorSet.contains(field)) {
            return;
        }
        if (!enableAddMessage(field)) {
            return;
        }
        // The supplier runs only after the checks pass, so validation on a blocked field is
        // skipped entirely.
        Validate validate = supplier.get();
        // A null or empty message adds nothing and does not count toward the limits.
        addMessage(field, validate.getMessage(msl));
    }


    /**
     * Hibaüzenet hozzáadása {@link Message} objektum alapján.
     *
     * @param field az a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param message hibaüzenet szöveg szolgáltató, nem lehet null
     */
    public void add(String field, Message message) {
        if (message == null) {
            throw new NullPointerException("A 'message' paraméter nem lehet null!");
        }
        ValidationContext.checkField(field);
        // The message text is built only when a message is still allowed for the field.
        if (enableAddMessage(field)) {
            addMessage(field, message.getMessageText(msl));
        }
    }

    /**
     * Hibaüzenet hozzáadása szövegként.
     *
     * @param field a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param message hibaüzenet szöveg, nem lehet null vagy üres
     */
    public void add(String field, String message) {
        if (message == null) {
            throw new NullPointerException("A 'message' paraméter nem lehet null!");
        }
        ValidationContext.checkField(field);
        // An empty text passed directly is a usage error, while addMessage silently ignores empty
        // text coming from validators.
        ValidationContext.checkMessage(message);
        if (enableAddMessage(field)) {
            addMessage(field, message);
        }
    }

    private void addMessage(String field, String message) {
        ValidationContext.checkField(field);
        if (StringTool.isNullOrEmpty(message)) {
            return;
        }
        if (field == null) {
            // A null field gives a global error. Both calls pass a null error code, so the text is
            // stored only as the default message.
            bindingResult.reject(null, message);
        } else {
            bindingResult.rejectValue(field, null, message);
        }
    }

    /** Lekérdezi, hogy lehet-e a field paraméterben megadott mezőhöz hibaüzenetet létrehozni */
    public boolean enableAddMessage(String field) {
        ValidationContext.checkField(field);
        if (convertErrorSet.contains(field)) {
            return false;
        }
        // The limit counts every error already in bindingResult, including those present before
        // this context existed. With maximum 1 and one existing error on the field, nothing more
        // is added.
        if (field != null && fieldMessageMaximum != null && fieldMessageMaximum <= bindingResult.getFieldErrorCount(field)) {
            return false;
        }
        // Global errors added to bindingResult by other code also count toward
        // globalMessageMaximum.
        if (field == null && globalMessageMaximum != null && globalMessageMaximum <= bindingResult.getGlobalErrorCount()) {
            return false;
        }
        return true;
    }

    /** Visszadja a validáció során alkalmazott {@link BindingResult} objektumot */
    public BindingResult getBindingResult() {
        return bindingResult;
    }

    /**
     * Visszadja a validáció során mező-alapú hibák maximális számát (pl: 1).
     *
     * @return maximális darabszám vagy {@code null}, ha nem limitálunk
     */
    public Integer getFieldMessageMaximum() {
        return fieldMessageMaximum;
    }

    /**
     * Visszadja a validáció során globális (mezőhöz nem kapcsolt) hibák maximális számát (pl: 2).
     *
     * @return maximális darabszám vagy {@code null}, ha nem limitálunk
     */
    public Integer getGlobalMessageMaximum() {
        return globalMessageMaximum;
    }
    
}
