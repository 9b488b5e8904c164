/*
 * Checks the note list with auto-login. Extra properties make the application log in with TICKET
 * and open the file with PASSWORD, so a brand-new session sees all four notes on its first
 * request. Filter state survives between requests in the same session. A KERESES post with KÖN
 * narrows the list, and the next GET keeps both the list and the typed fragment. A TORLES post
 * restores the full list for later requests too.
 */
package xesj.app.note.list;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import xesj.app.AppTest;

class NoteListControllerTest extends AppTest {

    /**
     * Alphabetical order, matching the key order of the TreeMap that getNoteNames walks.
     */
    private static final List<String> ALL = List.of("Bevásárlás", "Könyvek", "Receptek", "Telefon");

    /**
     * Added on top of AppTest's properties for this class's own context.
     */
    @DynamicPropertySource
    static void autoLogin(DynamicPropertyRegistry registry) {
        registry.add("app.auto-login-ticket", () -> TICKET);
        registry.add("app.auto-open-password", () -> PASSWORD);
        registry.add("app.auto-open-password-type", () -> "TEXT");
    }

    @Test
    void listsFiltersAndClearsNotes() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(get("/note/list").session(session))
            .andExpect(status().isOk())
            .andExpect(model().attribute("notes", ALL))
            .andExpect(model().attribute("editable", true))
            .andExpect(content().string(Matchers.containsString("<li>Telefon</li>")));

        // The filter compares lowercased text, so "KÖN" becomes "kön", which is contained in
        // "könyvek" and in no other name.
        mockMvc.perform(post("/note/list").session(session).param("fragment", "KÖN").param("submit", "KERESES"))
            .andExpect(model().attribute("notes", List.of("Könyvek")));
        // The fragment is kept in the session, and the page renders Ö as the HTML entity &Ouml; in
        // the input's value.
        mockMvc.perform(get("/note/list").session(session))
            .andExpect(model().attribute("notes", List.of("Könyvek")))
            .andExpect(content().string(Matchers.containsString("value=\"K&Ouml;N\"")));

        // TORLES drops the fragment even though one is posted.
        mockMvc.perform(post("/note/list").session(session).param("fragment", "KÖN").param("submit", "TORLES"))
            .andExpect(model().attribute("notes", ALL));
        mockMvc.perform(get("/note/list").session(session))
            .andExpect(model().attribute("notes", ALL));
    }

}
