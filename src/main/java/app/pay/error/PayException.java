package app.pay.error;

/**
 * Exception representing an error in a billing transaction.
 */
public class PayException extends Exception {
    public PayError error;

    /**
     * Constructor
     *
     * @param code    The error code.
     * @param message A message describing the error.
     */
    public PayException(int code, String message) {
        // The code and message are wrapped in a new PayError, which getError returns.
        this(new PayError(code, message));
    }

    /**
     * Constructor
     *
     * @param code    The error code.
     * @param message A message describing the error.
     * @param e       The underlying {@link Exception} that resulted
     *                in this exception being created.
     */
    public PayException(int code, String message, Exception e) {
        this(new PayError(code, message), e);
    }

    /**
     * Constructor
     *
     * @param error The {@link PayError} object.
     */
    public PayException(PayError error) {
        // No underlying cause is recorded.
        this(error, null);
    }

    /**
     * Constructor
     *
     * @param error The {@link PayError} object.
     * @param t     The underlying {@link Exception} that resulted
     *              in this exception being created.
     */
    public PayException(PayError error, Exception t) {
        // The message is taken from the PayError, so a null error throws a NullPointerException
        // here.
        super(error.getMessage(), t);
        this.error = error;
    }

    /**
     * Retrieve the {@link PayError} that originated the exception.
     *
     * @return The {@link PayError}.
     */
    public PayError getError() {
        return error;
    }
}
