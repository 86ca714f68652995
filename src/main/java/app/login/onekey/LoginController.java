/*
 * Declares the login lifecycle that a login presenter exposes: starting login, routing intents and
 * activity results, registering page and login listeners, showing a result and reporting a type.
 * What each call does is left to the implementing class.
 */
package app.login.onekey;

import android.content.Intent;

import app.callback.AuthListener;
import app.callback.LoginListener;
import app.share.UserInfo;

public interface LoginController {

    void startLogin();

    void handleIntent(Intent intent);

    void showResult(UserInfo userInfo, int requestCode);

    boolean isInstalled();

    void setPageListener(AuthListener listener);

    void setLoginCallback(LoginListener callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setType(int type);

}
