package xesj.app.util.exception;

/**
 * Hibás meghívó, a szövege megjelenik a felhasználónak.
 */
public class BadTicketException extends Exception {

    public BadTicketException(String message) {
        super(message);
    }

}
