/*
 * Tests ValidationContext and FormValidationContext. ValidationContext collects per-field and
 * global messages from conversions, validators and plain texts. FormValidationContext writes those
 * messages into a Spring BindingResult. The Required and IntegerConvert subclasses show the
 * extension pattern: the constructor sets message on failure and, for a conversion, value on
 * success. Constructor limits cap messages per field and globally, a throw count makes the context
 * throw once reached, and misuse throws ValidationUsageException.
 */
package xesj.spring.validation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.validation.BindingResult;
import org.springframework.validation.DataBinder;

import xesj.spring.property_editor.DatePropertyEditor;
import xesj.spring.validation.convert.Convert;
import xesj.spring.validation.convert.StringConvert;
import xesj.spring.validation.validate.Validate;
import xesj.tool.LocaleTool;

public class ValidationContextTest {

    private final MessageSourceLocale msl = messageSourceLocale();

    /**
     * Only Hungarian texts are registered. {0} is filled from the Message arguments, so Required
     * with the name Név produces that name followed by the required-field text.
     */
    private static MessageSourceLocale messageSourceLocale() {
        StaticMessageSource source = new StaticMessageSource();
        source.addMessage("kotelezo", LocaleTool.LOCALE_HU, "{0} megadása kötelező!");
        source.addMessage("egesz", LocaleTool.LOCALE_HU, "Nem egész szám!");
        return new MessageSourceLocale(source, LocaleTool.LOCALE_HU);
    }

    /** Validátor: a null érték hibás */
    static class Required extends Validate {
        /**
         * A validator sets message only when the value is null; leaving message unset means the
         * check passed.
         */
        Required(Object value, String name) {
            if (value == null) {
                message = new Message("kotelezo", name);
            }
        }
    }

    /** Konverzió szövegből egész számra */
    static class IntegerConvert extends Convert {
        /**
         * On success, value holds the Integer. On a parse failure, only message is set, and the
         * context then stores a ConvertError marker instead of a value.
         */
        IntegerConvert(String text) {
            try {
                value = Integer.valueOf(text);
            } catch (NumberFormatException nfe) {
                message = new Message("egesz");
            }
        }
    }

    /**
     * Public and static so that DatePropertyEditorTest can bind to it as well.
     */
    public static class Form {
        private Date day;
        private String name;
        public Date getDay() { return day; }
        public void setDay(Date day) { this.day = day; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /**
     * Validators that inspect the converted value are Functions. missing returns a Supplier whose
     * validator always fails, for checks that need no value.
     */
    static Function<Object, Validate> required(String name) {
        return value -> new Required(value, name);
    }

    static Supplier<Validate> missing(String name) {
        return () -> new Required(null, name);
    }

    @Test
    void collectsFieldAndGlobalMessages() {
        // Per-field limit 1, global limit 2, no throw count.
        ValidationContext context = new ValidationContext(msl, 1, 2, null);
        // The empty string converts to a value Required sees as null. Only one message stays for
        // name, because the field limit is 1.
        context.add("name", new StringConvert(""), required("Név"), required("Név"));
        context.add("city", new StringConvert("Pécs"), required("Város"));
        context.add("age", new IntegerConvert("x"), required("Kor"));
        // A null field means global messages: all three validators fail, but only two messages are
        // kept under the global limit.
        context.add(null, missing("Dátum"), missing("Dátum"), missing("Dátum"));

        assertEquals(List.of("Név megadása kötelező!"), context.getMessages("name"));
        assertEquals("Pécs", context.getConvertValue("city"));
        // The failed conversion is stored as ConvertError, hasConvertValue reports false, and age
        // accepts no further message.
        assertTrue(context.getConvertValue("age") instanceof ConvertError);
        assertFalse(context.hasConvertValue("age", true));
        assertFalse(context.enableAddMessage("age"));
        assertEquals(2, context.getMessages(null).size());
        // Lists the fields that hold messages, in the order they were added; city passed and is
        // absent.
        assertEquals(List.of("name", "age"), context.getFields(false));
        // Field messages appear as "field: text" lines and global messages without a prefix,
        // joined by newlines in the order they were added.
        assertEquals("name: Név megadása kötelező!\nage: Nem egész szám!\nDátum megadása kötelező!\nDátum megadása kötelező!",
            context.toString());
        assertEquals("age=Nem egész szám!", context.toList("=").get(1));
        // Any message makes the context dirty, and the exception carries the context itself.
        ValidationContextException dirty = assertThrows(ValidationContextException.class, context::throwExceptionIfDirty);
        assertSame(context, dirty.getValidationContext());
    }

    @Test
    void throwCountStopsValidation() {
        // Throw count 2: the first message is stored, and adding the second throws, with both
        // messages in the text.
        ValidationContext context = new ValidationContext(msl, null, null, 2);
        context.add("a", "első");
        ValidationContextException exception = assertThrows(ValidationContextException.class,
            () -> context.add("a", new Message("kotelezo", "B")));
        assertEquals("a: első\na: B megadása kötelező!", exception.getMessage());
    }

    @Test
    void usageErrors() {
        // Zero is refused both as the per-field limit and as the throw count.
        assertThrows(ValidationUsageException.class, () -> new ValidationContext(msl, 0, null, null));
        assertThrows(ValidationUsageException.class, () -> new ValidationContext(msl, null, null, 0));
        ValidationContext context = new ValidationContext(msl, null, null, null);
        context.add("a", new StringConvert("x"));
        // After a field has a conversion, a second conversion and a Supplier validator are
        // refused. A Function validator on a field with no conversion is refused, and so is
        // reading a conversion that was never added.
        assertThrows(ValidationUsageException.class, () -> context.add("a", new StringConvert("y")));
        assertThrows(ValidationUsageException.class, () -> context.add("a", missing("A")));
        assertThrows(ValidationUsageException.class, () -> context.add("b", required("B")));
        assertThrows(ValidationUsageException.class, () -> context.getConvertValue("c"));
        // An empty field name and an empty text are refused. A field that already holds a plain
        // message cannot take a conversion afterwards. getValue on a failed conversion is also a
        // usage error.
        assertThrows(ValidationUsageException.class, () -> context.add("", "üzenet"));
        assertThrows(ValidationUsageException.class, () -> context.add("c", ""));
        context.add("d", "üzenet");
        assertThrows(ValidationUsageException.class, () -> context.add("d", new StringConvert("x")));
        assertThrows(ValidationUsageException.class, () -> new IntegerConvert("x").getValue());
    }

    @Test
    void formContextFillsBindingResult() {
        DataBinder binder = new DataBinder(new Form(), "form");
        binder.registerCustomEditor(Date.class, new DatePropertyEditor("yyyy.MM.dd"));
        binder.bind(new MutablePropertyValues(Map.of("day", "2026.02.30", "name", "")));
        BindingResult result = binder.getBindingResult();

        FormValidationContext context = new FormValidationContext(result, msl, 1, 1);
        // day already holds a binding failure from the impossible day string, so the Nap message
        // is not added and the binding error stays the only one.
        context.add("day", missing("Nap"));
        context.add("name", missing("Név"), missing("Név"));
        // With a global limit of 1, the coded message is kept and the plain text after it is
        // dropped.
        context.add(null, new Message("egesz"));
        context.add(null, "második globális");

        assertEquals(1, result.getFieldErrorCount("day"));
        assertTrue(result.getFieldError("day").isBindingFailure());
        assertEquals(1, result.getFieldErrorCount("name"));
        assertEquals("Név megadása kötelező!", result.getFieldError("name").getDefaultMessage());
        assertEquals(1, result.getGlobalErrorCount());
        assertEquals("Nem egész szám!", result.getGlobalError().getDefaultMessage());
        assertThrows(ValidationUsageException.class, () -> context.add("name", ""));
    }
}
