/*
 * Unchecked exception whose message ErrorAdvice shows to the user unchanged.
 */
package xesj.app.util.exception;

/**
 * Párhuzamos módosítás miatti ütközés.
 */
public class ConcurrentException extends RuntimeException {

    public ConcurrentException(String message) {
        super(message);
    }

}
