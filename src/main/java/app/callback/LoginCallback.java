package app.callback;

/**
 * Result of an SDK step (init, sign-in, order, receipt, report): exactly one of the two methods is
 * called.
 */
public interface LoginCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
