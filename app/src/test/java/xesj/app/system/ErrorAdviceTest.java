/*
 * Uses the /test endpoint, whose exception parameter selects what is thrown, to check how
 * ErrorAdvice reports each kind. Unit, file-size and concurrency errors show their own text.
 * Hidden and arithmetic errors show only the general message, and every case answers with status
 * 500.
 */
package xesj.app.system;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import xesj.app.AppTest;

class ErrorAdviceTest extends AppTest {

    /**
     * Must match the private GENERAL_MESSAGE text in ErrorAdvice.
     */
    private static final String GENERAL = "Váratlan hiba történt, kérjük, próbálja újra!";

    @Test
    void testPageListsItsLinks() throws Exception {
        // The same page is fetched five times, checking a different link on each pass.
        for (String exception : new String[] {"hidden", "arithmetic", "unit", "filesize", "concurrent"}) {
            mockMvc.perform(get("/test"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("href=\"/test?exception=" + exception + "\"")));
        }
    }

    @Test
    void eachErrorIsShownAsItsKindAllows() throws Exception {
        // UnitException puts the unit count first and the maximum second: unit 345 and maxUnit 120
        // give this text.
        Map<String, String> shown = Map.of(
            "unit", "Az egységek száma (345) túllépi a megengedett értéket (120)!",
            "filesize", "A fájl mérete túl nagy: 48000000 byte!",
            "concurrent", "ConcurrentException szövege!",
            "hidden", GENERAL,
            "arithmetic", GENERAL);
        for (Map.Entry<String, String> entry : shown.entrySet()) {
            // The negative checks ensure the raw texts of the hidden exception and of the division
            // by zero never appear on any page.
            mockMvc.perform(get("/test").param("exception", entry.getKey()))
                .andExpect(status().isInternalServerError())
                .andExpect(content().string(containsString(entry.getValue())))
                .andExpect(content().string(not(containsString("HiddenException szövege!"))))
                .andExpect(content().string(not(containsString("/ by zero"))));
        }
    }

    @Test
    void noteListWithoutOpenedFileFails() throws Exception {
        // A fresh request has no opened file, so the list fails. Its own text stays hidden, which
        // shows it went to the general handler.
        mockMvc.perform(get("/note/list"))
            .andExpect(status().isInternalServerError())
            .andExpect(content().string(containsString(GENERAL)))
            .andExpect(content().string(not(containsString("Nincs nyitott fájl!"))));
    }

}
