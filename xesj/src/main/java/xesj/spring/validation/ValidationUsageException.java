package xesj.spring.validation;

/** A validációs osztályok hibás használata */
public class ValidationUsageException extends RuntimeException {

    public ValidationUsageException(String message) {
        super(message);
    }

}
