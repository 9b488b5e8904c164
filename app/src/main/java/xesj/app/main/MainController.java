/*
 * Runs a two-step login. A posted ticket is validated and stored in the session-held MainSession,
 * and only then is the password page reachable. Any password request without a logged ticket is
 * redirected back to the ticket page. A valid password is added to the session, the configured
 * file is opened, and the browser goes to the note list. Logout ends the HTTP session, and ping
 * gives pages a cheap request to keep it alive.
 */
package xesj.app.main;

import jakarta.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import xesj.app.note.list.NoteListController;
import xesj.app.system.MainSession;
import xesj.app.util.exception.BadPasswordException;
import xesj.app.util.exception.BadTicketException;
import xesj.app.util.password.Password;
import xesj.app.util.ticket.Ticket;

@Controller
public class MainController {

    // Konstansok.
    public static final String TICKET_PATH = "/login/ticket";
    private static final String TICKET_VIEW = "/main/login-ticket.html";
    public static final String PASSWORD_PATH = "/login/password";
    private static final String PASSWORD_VIEW = "/main/login-password.html";
    public static final String LOGOUT_PATH = "/logout";
    public static final String PING_PATH = "/ping";


    // Komponensek.
    @Autowired
    MainSession session;


    // Konfiguráció.
    @ModelAttribute
    public void configure(Model model) {

        // As a @ModelAttribute method this runs before every handler here, so both login pages get
        // the title and the password type options. The HEXA option shown on the password page
        // comes from here.
        model.addAttribute("pageTitle", "Bejelentkezés");
        model.addAttribute("typeOptions", Password.getTypeOptions());

    }


    // Metódusok.
    @GetMapping(TICKET_PATH)
    public String getTicket(Model model) {

        // A fresh, empty form under the name "form", which is the name the POST handlers bind to.
        model.addAttribute("form", new LoginTicketForm());
        return TICKET_VIEW;
    }

    @PostMapping(TICKET_PATH)
    public String postTicket(@ModelAttribute("form") LoginTicketForm form, BindingResult result) {

        // 1. A meghívó ellenőrzése, hiba esetén az üzenet a mezőnél.
        try {
            // The Ticket constructor throws before setTicket is reached, so a rejected ticket is
            // never stored.
            session.setTicket(new Ticket(form.getTicket()));
        } catch (BadTicketException bte) {
            // The exception text is attached to the ticket field and the view is rendered directly
            // instead of redirecting, so the BindingResult and its message survive. For example,
            // an empty ticket shows the format message with status 200.
            result.rejectValue("ticket", null, bte.getMessage());
            return TICKET_VIEW;
        }

        // 2. Tovább a jelszavas bejelentkezésre.
        return "redirect:" + PASSWORD_PATH;
    }

    @GetMapping(PASSWORD_PATH)
    public String getPassword(Model model) {

        // Guard: without a logged ticket the password step cannot be opened.
        if (!check()) {
            return "redirect:" + TICKET_PATH;
        }
        model.addAttribute("form", new LoginPasswordForm());
        return PASSWORD_VIEW;
    }

    @PostMapping(PASSWORD_PATH)
    public String postPassword(@ModelAttribute("form") LoginPasswordForm form, BindingResult result) {

        // Same guard for the POST, so posting a password directly without a ticket also just
        // redirects.
        if (!check()) {
            return "redirect:" + TICKET_PATH;
        }

        // 1. A jelszó ellenőrzése, hiba esetén az üzenet a mezőnél.
        try {
            // Password.Type.valueOf throws IllegalArgumentException for a name outside the enum,
            // and that is not caught here. The password is added only when the Password
            // constructor accepts it.
            session.add(new Password(form.getJelszo(), Password.Type.valueOf(form.getTipus())), true);
        } catch (BadPasswordException bpe) {
            // For example, TEXT with "rövid" (5 characters) fails the 16-character minimum, and
            // that message appears at the jelszo field.
            result.rejectValue("jelszo", null, bpe.getMessage());
            return PASSWORD_VIEW;
        }

        // 2. A beállított fájl megnyitása, ugyanúgy, mint a session indulásakor.
        session.autoOpenFile();

        // 3. Tovább a bejegyzésekre.
        return "redirect:" + NoteListController.PATH;
    }

    @GetMapping(LOGOUT_PATH)
    public String logout(HttpSession httpSession) {

        // Ends the HTTP session and sends the browser back to the first login step.
        httpSession.invalidate();
        return "redirect:" + TICKET_PATH;
    }

    /**
     * A session elérése frissíti a session utolsó hozzáférési idejét, így az oldal életben tarthatja.
     */
    @GetMapping(PING_PATH)
    @ResponseBody
    public String ping(HttpSession httpSession) {

        // The body is the fixed plain text OK because of @ResponseBody, and no login is required.
        return "OK";
    }


    // Segédmetódusok.
    private boolean check() {
        // True only when MainSession reports a logged ticket. Both password handlers call this
        // first.
        return session.isTicketLogged();
    }

}
