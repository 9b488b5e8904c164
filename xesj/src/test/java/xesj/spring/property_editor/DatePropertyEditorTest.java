/*
 * Binds strings to the Date field of the shared Form through Spring's DataBinder, using a
 * DatePropertyEditor with one pattern. It checks the parsed value and its formatting back for
 * display. It also checks that an empty string binds as null and that a bad string becomes a
 * typeMismatch field error instead of an exception.
 */
package xesj.spring.property_editor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.validation.DataBinder;

import xesj.spring.validation.ValidationContextTest.Form;
import xesj.tool.DateTool;

class DatePropertyEditorTest {

    private static DataBinder bind(String day) {
        DataBinder binder = new DataBinder(new Form(), "form");
        binder.registerCustomEditor(java.util.Date.class, new DatePropertyEditor("yyyy.MM.dd"));
        binder.bind(new MutablePropertyValues(Map.of("day", day)));
        return binder;
    }

    @Test
    void bindsDateField() throws Exception {
        DataBinder binder = bind("2026.12.17");
        assertFalse(binder.getBindingResult().hasErrors());
        assertEquals(DateTool.parseDay("2026.12.17"), ((Form) binder.getTarget()).getDay());
        // getFieldValue formats through the registered editor, so the Date comes back in the same
        // pattern.
        assertEquals("2026.12.17", binder.getBindingResult().getFieldValue("day"));

        assertNull(((Form) bind("").getTarget()).getDay());
        // A single-digit day is refused and recorded as a binding error.
        assertEquals("typeMismatch", bind("2026.12.7").getBindingResult().getFieldError("day").getCode());
    }
}
