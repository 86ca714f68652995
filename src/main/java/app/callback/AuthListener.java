package app.callback;

/**
 * Result of a share (or page action) through one of the social platforms.
 */
public interface AuthListener {

    void onSuccess();

    void onError(String msg);

    void onCancel();
}
