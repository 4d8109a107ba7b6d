package open.game.api.client.callback;

/**
 * The game's callback for init, sign-in and payment results.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
