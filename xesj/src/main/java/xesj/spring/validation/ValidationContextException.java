package xesj.spring.validation;

/** A {@link ValidationContext} hibaüzenetei, az üzenet a context szöveges reprezentációja */
public class ValidationContextException extends RuntimeException {

    private final ValidationContext validationContext;

    public ValidationContextException(ValidationContext validationContext) {
        super(validationContext.toString());
        this.validationContext = validationContext;
    }

    public ValidationContext getValidationContext() {
        return validationContext;
    }

}
