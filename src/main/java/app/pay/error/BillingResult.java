package app.pay.error;

/**
 * Result of a billing call: a response code, where 0 is success, and a message describing it.
 */
public class BillingResult {
    public int code;
    public String message;

    public BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (code " + code + ")";
    }
}
