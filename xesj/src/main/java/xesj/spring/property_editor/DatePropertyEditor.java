package xesj.spring.property_editor;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;
import java.util.Date;

import xesj.tool.DateTool;
import xesj.tool.StringTool;

/**
 * Ha egy controller metódus {@code Date} típusú form paraméterre mutat,
 * akkor ezzel a PropertyEditor-ral adhatjuk meg,
 * hogy a szöveges dátum milyen formátumú legyen
 *
 * <pre><code>
 binder.registerCustomEditor(Date.class, new DatePropertyEditor("yyyy.MM.dd"));
 </code></pre>
 */
public class DatePropertyEditor extends PropertyEditorSupport {

    private String pattern;

    /** Példányosítja az osztályt a megadott minta szerint */
    public DatePropertyEditor(String pattern) {
        // Rejecting null here means every later parse and format call gets a non-null pattern.
        if (pattern == null) {
            throw new NullPointerException("A 'pattern' paraméter nem lehet null!");
        }
        this.pattern = pattern;
    }

    /** Üres szöveg érték esetén null-t állít be, egyébként a minta szerint dátummá alakítja a szöveget */
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        // Null or empty text binds as a null Date instead of failing, so an empty form field
        // leaves the property unset.
        if (StringTool.isNullOrEmpty(text)) {
            setValue(null);
            return;
        }
        try {
            Date date = DateTool.parse(text, pattern);
            setValue(date);
        } catch (ParseException pe) {
            // Spring turns an IllegalArgumentException from setAsText into a type-mismatch binding
            // error. The ParseException is not passed on as the cause.
            throw new IllegalArgumentException();
        }
    }

    /** A dátumot a minta szerint szöveggé alakítja, null esetén üres stringet ad */
    @Override
    public String getAsText() {
        Date date = (Date) getValue();
        return (date == null) ? "" : DateTool.format(date, pattern);
    }

}
