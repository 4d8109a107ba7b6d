package app.pay.error;

/**
 * Exception representing an error in a billing transaction.
 */
public class PayException extends Exception {
    public BillingResult error;

    /**
     * Constructor
     *
     * @param code    The error code.
     * @param message A message describing the error.
     */
    public PayException(int code, String message) {
        // The code and message are wrapped in a new BillingResult, which getError returns.
        this(new BillingResult(code, message));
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
        this(new BillingResult(code, message), e);
    }

    /**
     * Constructor
     *
     * @param error The {@link BillingResult} object.
     */
    public PayException(BillingResult error) {
        // No underlying cause is recorded.
        this(error, null);
    }

    /**
     * Constructor
     *
     * @param error The {@link BillingResult} object.
     * @param t     The underlying {@link Exception} that resulted
     *              in this exception being created.
     */
    public PayException(BillingResult error, Exception t) {
        // The message is taken from the BillingResult, so a null error throws a NullPointerException
        // here.
        super(error.getMessage(), t);
        this.error = error;
    }

    /**
     * Retrieve the {@link BillingResult} that originated the exception.
     *
     * @return The {@link BillingResult}.
     */
    public BillingResult getError() {
        return error;
    }
}
