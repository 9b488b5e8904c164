package xesj.app.util.exception;

/**
 * Hibás jelszó, a szövege megjelenik a felhasználónak.
 */
public class BadPasswordException extends Exception {

    public BadPasswordException(String message) {
        super(message);
    }

}
