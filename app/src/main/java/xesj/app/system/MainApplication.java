/*
 * Builds the logout and ping request paths from the configured context path and reports the
 * current session's timeout shifted by an offset. It also stores a static ApplicationContext and
 * the hidden salt bytes that Password uses when deriving its keys.
 */
package xesj.app.system;

import jakarta.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class MainApplication {

    @Autowired
    HttpSession httpSession;

    @Autowired
    Property property;

    public static ApplicationContext context;

    /**
     * Stays null until setSaltHidden runs; a Password built before then fails, because key
     * derivation reads this array's length.
     */
    private byte[] saltHidden;


    // Kérés útvonal
    public String getLogoutPath() {
        // With a context path of /app this yields /app/logout.
        return property.getContextPath() + "/logout";
    }

    public String getPingPath() {
        return property.getContextPath() + "/ping";
    }


    // Session időkorlát, eltolással
    public int getSessionTimeout(int diff) {
        // getMaxInactiveInterval is in seconds, so a 1800 second timeout with diff -60 gives 1740.
        return httpSession.getMaxInactiveInterval() + diff;
    }


    //
    // GETTER - SETTER
    //

    public HttpSession getHttpSession() {
        return httpSession;
    }

    public void setHttpSession(HttpSession httpSession) {
        this.httpSession = httpSession;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }


    public static ApplicationContext getContext() {
        return context;
    }

    public static void setContext(ApplicationContext context) {
        MainApplication.context = context;
    }


    public byte[] getSaltHidden() {
        return saltHidden;
    }

    public void setSaltHidden(byte[] saltHidden) {
        this.saltHidden = saltHidden;
    }

}
