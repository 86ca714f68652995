package app.callback;

import app.share.AuthResult;

/**
 * Result of a platform or one-key login. The platforms report through onAuthResult, the one-key
 * presenter through onSuccess / onFailure / onFallback (fall back to SMS login).
 */
public interface LoginListener {

    void onSuccess(AuthResult result);

    void onAuthResult(AuthResult result);

    void onError(String msg);

    void onFailure(String msg);

    void onCancel();

    void onFallback();
}
