/*
 * Confirms that starting through main stored the same context the test runs in. It also checks
 * that the settings came through: program name, the temporary base directory, an empty context
 * path, and a hidden salt equal to the UTF-8 bytes of app.salt.
 */
package xesj.app.system;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import xesj.app.AppTest;
import xesj.app.util.main.SpBean;

class HiddenApplicationTest extends AppTest {

    @Autowired
    ApplicationContext context;

    @Test
    void startsWithItsSettings() {
        assertSame(context, MainApplication.getContext());
        Property property = SpBean.property();
        assertEquals("Rejtett jegyzetek", property.getProgramName());
        assertEquals(BASE_DIR.toString(), property.getBaseDir());
        assertEquals("", property.getContextPath());
        assertArrayEquals(property.getSalt().getBytes(StandardCharsets.UTF_8), SpBean.application().getSaltHidden());
    }

}
