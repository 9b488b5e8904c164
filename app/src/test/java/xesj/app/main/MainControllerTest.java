/*
 * Drives the two-step login over MockMvc: ticket form, password form, then the note list. One
 * MockHttpSession is passed to each request, so state stored in earlier steps carries over. It
 * also checks the field error messages and the guard that sends password requests without a ticket
 * back to the ticket page. Logout invalidation and the ping reply are covered as well.
 */
package xesj.app.main;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import xesj.app.AppTest;

class MainControllerTest extends AppTest {

    /**
     * Returns a session that has passed the ticket step, asserting the redirect to the password
     * page.
     */
    private MockHttpSession ticketSession() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/login/ticket").session(session).param("ticket", TICKET).param("ticketShadow", ""))
            .andExpect(redirectedUrl("/login/password"));
        return session;
    }

    @Test
    void ticketLogin() throws Exception {
        mockMvc.perform(get("/login/ticket"))
            .andExpect(status().isOk())
            .andExpect(content().string(containsString("name=\"ticketShadow\"")));
        // An empty ticket fails the format check. Status is 200 because the controller re-renders
        // the view instead of redirecting.
        mockMvc.perform(post("/login/ticket").param("ticket", ""))
            .andExpect(status().isOk())
            .andExpect(content().string(containsString("A meghívó formátuma nem megfelelő!")));
        // "nincs01" is well formed, but no directory exists for it in the base directory.
        mockMvc.perform(post("/login/ticket").param("ticket", "nincs01"))
            .andExpect(content().string(containsString("Érvénytelen meghívó!")));
        ticketSession();
    }

    @Test
    void passwordLoginOpensTheFile() throws Exception {
        MockHttpSession session = ticketSession();
        // The option list comes from typeOptions, which configure() adds for every request.
        mockMvc.perform(get("/login/password").session(session))
            .andExpect(status().isOk())
            .andExpect(content().string(containsString("<option value=\"HEXA\">hexadecimális</option>")));
        // "rövid" has 5 characters, under the 16 required for TEXT, so the page is shown again
        // with the message.
        mockMvc.perform(post("/login/password").session(session).param("tipus", "TEXT").param("jelszo", "rövid"))
            .andExpect(status().isOk())
            .andExpect(content().string(containsString("A szöveges jelszónak legalább 16 karakternek kell lennie!")));
        mockMvc.perform(post("/login/password").session(session).param("tipus", "TEXT").param("jelszo", PASSWORD))
            .andExpect(redirectedUrl("/note/list"));
        // The four names are the sorted keys of NOTES. The old file lacks Receptek and Telefon, so
        // this proves the current file was opened.
        mockMvc.perform(get("/note/list").session(session))
            .andExpect(model().attribute("notes", List.of("Bevásárlás", "Könyvek", "Receptek", "Telefon")))
            .andExpect(content().string(containsString("href=\"/logout\"")));
    }

    @Test
    void passwordLoginNeedsTicket() throws Exception {
        // Without a session carrying a ticket, both GET and POST end in a redirect to the ticket
        // page.
        mockMvc.perform(get("/login/password")).andExpect(redirectedUrl("/login/ticket"));
        mockMvc.perform(post("/login/password").param("tipus", "TEXT").param("jelszo", PASSWORD))
            .andExpect(redirectedUrl("/login/ticket"));
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        MockHttpSession session = ticketSession();
        mockMvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/login/ticket"));
        assertTrue(session.isInvalid());
    }

    @Test
    void ping() throws Exception {
        // No session or login is needed; the body must be exactly OK.
        mockMvc.perform(get("/ping")).andExpect(status().isOk()).andExpect(content().string("OK"));
    }

}
