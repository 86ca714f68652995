package app.viewmodel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.UserStateInfo;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.util.UserPrefs;
import session.Session;
import toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings and account-information screens: the signed-in user's account state, signing out
 * and closing the account. State 0 posts a loaded account state, state 1 a finished sign-out.
 */
public class ButtonBarViewModel extends BaseViewModel {

    private LoginResultInfo loginInfo = UserPrefs.getLoginInfo();
    private UserStateInfo userStateInfo;
    private boolean refreshPending;

    public LoginResultInfo getLoginInfo() {
        return loginInfo;
    }

    public UserStateInfo getUserStateInfo() {
        return userStateInfo;
    }

    /**
     * True once after each successful load, so the screen rebinds only for fresh account state.
     */
    public boolean shouldRefresh() {
        boolean pending = refreshPending;
        refreshPending = false;
        return pending;
    }

    public void loadUserInfo() {
        loginInfo = UserPrefs.getLoginInfo();
        Map<String, Object> reqData = new HashMap<>();
        String subUrl = String.format("/v2/du/metaverse/users/%s/info", "" + loginInfo.uid);
        requestSilently(subUrl, reqData).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse response) {
                if (code == 0) {
                    userStateInfo = response.parse(UserStateInfo.class);
                    refreshPending = true;
                    getStateLiveData().setState(0);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Drops the stored login (uid and both tokens), so the next start signs in again.
     */
    public void logOut() {
        loginInfo.uid = 0;
        loginInfo.loginToken = null;
        loginInfo.accessToken = null;
        UserPrefs.saveLoginInfo(loginInfo);
        Session.getInstance().saveToken(null);
        getStateLiveData().setState(1);
    }

    /**
     * Deletes the account on the server; once it is gone the user is signed out.
     */
    public void logOffAccount() {
        Map<String, Object> reqData = new HashMap<>();
        String subUrl = String.format("/v2/du/metaverse/users/%s", "" + loginInfo.uid);
        requestData(subUrl, reqData).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse response) {
                if (code == 0) {
                    logOut();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
