package xesj.spring.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import xesj.spring.validation.convert.Convert;
import xesj.spring.validation.validate.Validate;
import xesj.tool.StringTool;

/**
 * Validátor az adat-objektumokhoz.
 * <p>Mező-alapú és globális (mezőhöz nem kapcsolt) hibaüzeneteket gyűjt, a mezők értékét konvertálni is tudja,
 * és a konverzió eredményén végezhet további validációt.
 * <p>Ha a hibaüzenetek száma eléri a throwCount értékét, akkor {@link ValidationContextException} dobódik.
 */
public class ValidationContext {

    private Integer fieldMessageMaximum;
    private Integer globalMessageMaximum;
    private MessageSourceLocale msl;
    private Integer throwCount;
    /**
     * Insertion order is kept, so getFields, toString and toList list fields in the order of their
     * first message. The null key holds the global messages.
     */
    private LinkedHashMap<String, List<String>> messageMap = new LinkedHashMap<>();
    /**
     * Counts field and global messages together. Only throwCount uses it.
     */
    private int messageCount;

    /**
     * Maps each field, with null for global, to its converted value. The value may itself be null,
     * so containsKey, not get, tells whether a conversion ran.
     */
    private Map<String, Object> convertMap = new HashMap<>();
    /**
     * One shared marker stored for every failed conversion. It is recognised with instanceof
     * ConvertError.
     */
    private static final ConvertError CONVERT_ERROR = new ConvertError();

    private boolean flag = true;
    private Object marker;

    /**
     * Validációs helper konstruálása.
     *
     * @param msl a hibaüzenetek előállításához használt üzenetforrás és nyelv
     * @param fieldMessageMaximum validáció során mező-alapú hibák maximális száma (pl: 1), vagy null-t, ha nem limitálunk
     * @param globalMessageMaximum validáció során globális (mezőhöz nem kapcsolt) hibák maximális száma (pl: 2), vagy null-t, ha nem limitálunk
     * @param throwCount ennyi hibaüzenet keletkezése után {@link ValidationContextException} dobódik, vagy null, ha nem dobódik
     */
    public ValidationContext(MessageSourceLocale msl, Integer fieldMessageMaximum, Integer globalMessageMaximum, Integer throwCount) {
        if (msl == null) {
            throw new NullPointerException("Az 'msl' paraméter nem lehet null!");
        }
        if (fieldMessageMaximum != null && fieldMessageMaximum < 1) {
            throw new ValidationUsageException("A 'fieldMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        if (globalMessageMaximum != null && globalMessageMaximum < 1) {
            throw new ValidationUsageException("A 'globalMessageMaximum' paraméternek legalább 1-nek kell lennie!");
        }
        if (throwCount != null && throwCount < 1) {
            throw new ValidationUsageException("A 'throwCount' paraméternek legalább 1-nek kell lennie!");
        }
        this.msl = msl;
        this.fieldMessageMaximum = fieldMessageMaximum;
        this.globalMessageMaximum = globalMessageMaximum;
        this.throwCount = throwCount;
    }

    /**
     * Konvertálja a {@code convert} objektum alapján a szükséges adatot, majd a konverzió eredményét a {@code functions} validációkkal vizsgálja.
     *
     * @param field az a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param convert a szöveges adatból típusosan előállítja az objektumot. Konverziós hiba esetén a {@code functions} elemek nem futnak le.
     * @param functions a konverzió eredménye alapján validációt végző függvények, nem lehet null
     */
    public void add(String field, Convert convert, Function<Object, Validate>... functions) {
        if (convert == null) {
            throw new NullPointerException("A 'convert' paraméter nem lehet null!");
        }
        if (functions == null) {
            throw new NullPointerException("A 'functions' paraméter nem lehet null!");
        }

        checkField(field);
        // The conversion runs before the functions. If it fails, each function call returns early
        // without running.
        add(field, convert);

        for (Function<Object, Validate> function : functions) {
            add(field, function);
        }
    }

    /**
     * Konvertálja a {@code convert} objektum alapján a szükséges adatot.
     *
     * @param field az a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param convert a szöveges adatból típusosan előállítja az objektumot. Konverziós hiba esetén a hibaüzenet a mezőhöz kerül.
     */
    public void add(String field, Convert convert) {
        if (convert == null) {
            throw new NullPointerException("A 'convert' paraméter nem lehet null!");
        }

        checkField(field);

        // A field may be converted only once.
        if (convertMap.containsKey(field)) {
            throw new ValidationUsageException("Ezen a mezőn már volt konverzió: " + field);
        }
        // && binds tighter than ||. The field != null guard keeps hasFieldMessage(String) from
        // throwing on null.
        if (field == null && hasGlobalMessage() || field != null && hasFieldMessage(field)) {
            throw new ValidationUsageException("A konverzió előtt már van hibaüzenet a mezőhöz: " + field);
        }

        if (convert.isValid()) {
            // A null result is still recorded as a conversion, and the functions then receive
            // null.
            convertMap.put(field, convert.getValue());
        } else {
            // The marker blocks every later message for this field through enableAddMessage.
            convertMap.put(field, CONVERT_ERROR);
            // No limit check is needed here: the field has no message yet and every maximum is at
            // least 1. throwCount can still throw here.
            addMessage(field, convert.getMessage(msl));
        }
    }

    /**
     * Validációk hozzáadása a mező konverziójának eredményére.
     * <p>Előfeltétel, hogy a mezőn már legyen konverzió, illetve, ha a konverzió hibás volt, akkor a függvények futtatása elmarad.</p>
     *
     * @param field az a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param functions a konverzió eredménye alapján validációt végző függvények, nem lehet null
     */
    public void add(String field, Function<Object, Validate>... functions) {
        if (functions == null) {
            throw new NullPointerException("A 'functions' paraméter nem lehet null!");
        }

        checkField(field);

        for (Function<Object, Validate> function : functions) {
            add(field, function);
        }
    }

    private void add(String field, Function<Object, Validate> function) {
        if (function == null) {
            throw new NullPointerException("A 'function' paraméter nem lehet null!");
        }

        checkField(field);
        // Functions need an earlier add(field, convert) for the same field.
        if (!convertMap.containsKey(field)) {
            throw new ValidationUsageException("Ezen a mezőn nem volt konverzió, ezért a konverzió eredményét a validáció nem tudja felhasználni: " + field);
        }

        Object convertValue = convertMap.get(field);
        // After a failed conversion the field already has its message, so the remaining
        // validations are skipped silently.
        if (convertValue instanceof ConvertError) {
            return;
        }
        if (!enableAddMessage(field)) {
            return;
        }
        // The function receives the converted value, which may be null.
        Validate validate = function.apply(convertValue);
        addMessage(field, validate.getMessage(msl));
    }

    /**
     * Validációk végrehajtása konverzió nélküli mezőre.<br>
     * Egy supplier csak akkor fut le, ha a mezőhöz még adható hibaüzenet.
     *
     * @param field az a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param suppliers validációt végző objektumok szolgáltatói, nem lehet null
     */
    public void add(String field, Supplier<Validate>... suppliers) {
        if (suppliers == null) {
            throw new NullPointerException("A 'suppliers' paraméter nem lehet null!");
        }

        checkField(field);
        for (Supplier<Validate> supplier : suppliers) {
            add(field, supplier);
        }
    }

    private void add(String field, Supplier<Validate> supplier) {
        if (supplier == null) {
            throw new NullPointerException("A 'supplier' paraméter nem lehet null!");
        }
        checkField(field);
        // A converted field must be validated with functions on the converted value, not with
        // suppliers.
        if (convertMap.containsKey(field)) {
            throw new ValidationUsageException("Ezen a mezőn volt konverzió: " + field);
        }
        if (!enableAddMessage(field)) {
            return;
        }
        Validate validate = supplier.get();
        addMessage(field, validate.getMessage(msl));
    }


    /**
     * Hibaüzenet hozzáadása {@link Message} objektum alapján.
     *
     * @param field a mező neve, amelyhez a hibát köti, ha null-t adunk meg, akkor a hiba globális (mezőhöz nem köthető), a String.empty nem engedélyezett
     * @param message hibaüzenet szöveg szolgáltató, nem lehet null
     */
    public void add(String field, Message message) {
        if (message == null) {
            throw new NullPointerException("A 'message' paraméter nem lehet null!");
        }
        checkField(field);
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
        checkField(field);
        checkMessage(message);
        if (enableAddMessage(field)) {
            addMessage(field, message);
        }
    }

    private void addMessage(String field, String message) {
        checkField(field);
        if (StringTool.isNullOrEmpty(message)) {
            return;
        }
        if (messageMap.containsKey(field)) {
            messageMap.get(field).add(message);
        } else {
            List<String> list = new ArrayList<>();
            list.add(message);
            messageMap.put(field, list);
        }
        // The message is stored and counted before the throwCount check, so the thrown exception's
        // context includes it. For example, with throwCount 3 the third stored message throws.
        messageCount++;

        // Cleared on every stored message.
        flag = false;

        // A hibaüzenetek száma elérte a throwCount értékét
        if (throwCount != null && throwCount <= messageCount) {
            throw new ValidationContextException(this);
        }
    }

    /**
     * Visszadja azon mezők neveit, amelyekhez hibaüzenet tartozik.
     *
     * @param global ha true, akkor a globális hibaüzenetek null mezőneve is szerepelhet a listában
     * @return mezőnevek listája
     */
    public List<String> getFields(boolean global) {
        // With global false, the null key of global messages is filtered out.
        return messageMap.keySet().stream()
            .filter(e -> (global) ? true : e != null)
            .collect(Collectors.toList());
    }

    /**
     * Visszadja a field paraméterben megadott mezőhöz tartozó összes hibaüzenetet
     *
     * @param field a mező, melynek hibaüzeneteit keressük, null esetén a globális hibaüzenetek
     * @return lista a keresett hibaüzenetekkel vagy üres lista, ha nem volt.
     */
    public List<String> getMessages(String field) {
        checkField(field);
        // The stored list itself is returned, so changing it changes this context. The empty
        // default is a new list that is not kept in the map.
        return messageMap.getOrDefault(field, new ArrayList<>());
    }

    /**
     * Vissza adja, hogy keletkezett bármilyen hibaüzenet
     *
     * @return true, ha keletkezett, false egyébként
     */
    public boolean hasMessage() {
        // A key is created only together with its first message, so a non-empty map means at least
        // one message.
        return !messageMap.isEmpty();
    }

    /**
     * Vissza adja, hogy keletkezett bármilyen mező-alapú hibaüzenet
     *
     * @return true, ha keletkezett, false egyébként
     */
    public boolean hasFieldMessage() {
        return !getFields(false).isEmpty();
    }

    /**
     * Visszaadja, hogy keletkezett-e a field paraméterben megadott mezőnévhez hiba
     *
     * @param field a mező neve, nem lehet null
     * @return true, ha volt, false egyébként
     */
    public boolean hasFieldMessage(String field) {
        // Global messages have no field name. Use hasGlobalMessage for them.
        if (field == null) {
            throw new NullPointerException("A 'field' paraméter nem lehet null!");
        }
        checkField(field);
        return messageMap.containsKey(field);
    }

    /**
     * Visszaadja, hogy keletkezett-e globális (mezőhöz nem kötött) hibaüzenet
     *
     * @return true, ha globális hiba keletkezett, false egyébként
     */
    public boolean hasGlobalMessage() {
        return messageMap.containsKey(null);
    }

    /**
     * Ha a validáció folyamán keletkezett hiba, akkor {@code ValidationContextException} dobódik
     */
    public void throwExceptionIfDirty() throws ValidationContextException {
        if (hasMessage()) {
            throw new ValidationContextException(this);
        }
    }

    /**
     * Vissza ad egy szöveges reprezentációt.
     * <p>Formátum: soronként előbb a "mező: üzenet" elemek, majd a globális üzenetek mezőnév nélkül.
     *
     * @return szöveges reprezentáció
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String field : getFields(false)) {
            for (String message : getMessages(field)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(field).append(": ").append(message);
            }
        }
        // Global messages always come after all field messages.
        for (String message : getMessages(null)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(message);
        }
        return sb.toString();
    }

    /** Lekérdezi, hogy lehet-e a field paraméterben megadott mezőhöz hibaüzenetet létrehozni */
    public boolean enableAddMessage(String field) {
        checkField(field);
        // Works for null too: a failed global conversion blocks global messages.
        if (convertMap.get(field) instanceof ConvertError) {
            return false;
        }
        // Only messages stored in this context count. With maximum 1, the first message on a field
        // blocks the rest.
        if (field != null && fieldMessageMaximum != null && fieldMessageMaximum <= getMessages(field).size()) {
            return false;
        }
        if (field == null && globalMessageMaximum != null && globalMessageMaximum <= getMessages(null).size()) {
            return false;
        }
        return true;
    }

    /**
     * Vissza adja, hogy volt-e konverzió a mezőn
     *
     * @param field konverzió mezője
     * @param realValue ha true, akkor a hibás konverzió nem számít
     * @return true, ha volt konverzió
     */
    public boolean hasConvertValue(String field, boolean realValue) {
        checkField(field);
        if (!convertMap.containsKey(field)) {
            return false;
        }
        // With realValue true, a failed conversion counts as no conversion.
        if (realValue && convertMap.get(field) instanceof ConvertError) {
            return false;
        }
        return true;
    }

    /**
     * Visszaadja a mező konverziójának eredményét, ha volt, egyébként hiba.
     *
     * @param field konverzió mezője
     */
    public Object getConvertValue(String field) {
        checkField(field);
        if (!hasConvertValue(field, false)) {
            throw new ValidationUsageException("A mezőhöz nem volt konverzió: " + field);
        }
        // After a failed conversion this returns the ConvertError marker. hasConvertValue(field,
        // true) excludes that case.
        return convertMap.get(field);
    }

    /**
     * Ellenőrzi, hogy a mezőnév nem üres string
     *
     * @param field a mező neve
     */
    public static void checkField(String field) {
        if (field != null && field.isEmpty()) {
            throw new ValidationUsageException("A mezőnév nem lehet üres string!");
        }
    }

    /**
     * Ellenőrzi, hogy a hibaüzenet ki van-e töltve, ha nem, akkor hibát dob
     *
     * @param message a kötelezően megadandó üzenet
     */
    public static void checkMessage(String message) {
        if (StringTool.isNullOrEmpty(message)) {
            throw new ValidationUsageException("A hibaüzenet kitöltése kötelező!");
        }
    }

    /**
     * Visszadja a validáció során keletkezett hibákat listázva sorrendben.
     *
     * @param separator elválasztó a mező és a hibaüzenet között, globális hiba esetén nem kerül a listába,
     *                  null esetén üres string.
     * @return hibaüzenetek listája
     */
    public List<String> toList(String separator) {
        List<String> list = new ArrayList<>();
        // With a null separator, the field name and message are joined directly, for example
        // "name" and "required" give "namerequired".
        if (separator == null) {
            separator = "";
        }
        for (String field : getFields(false)) {
            for (String message : getMessages(field)) {
                // With separator ": ", field "name" and message "required" give "name: required".
                list.add(field + separator + message);
            }
        }
        for (String message : getMessages(null)) {
            list.add(message);
        }
        return list;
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

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Object getMarker() {
        return marker;
    }

    public void setMarker(Object marker) {
        this.marker = marker;
    }

    public Integer getThrowCount() {
        return throwCount;
    }
}
