package xesj.app.util.exception;

/**
 * Technikai hiba, a szövege nem a felhasználónak szól.
 */
public class HiddenException extends RuntimeException {

    public HiddenException(String message) {
        super(message);
    }

}
