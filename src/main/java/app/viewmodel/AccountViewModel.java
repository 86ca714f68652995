/*
 * Runs the account flow behind the login and profile screens. At construction it reads the stored
 * login record from UserPrefs, and autoLogin checks that record with the server. When auto-login
 * succeeds, a second request asks whether the user has a current collocation; the answer sets the
 * newRegister flag before the record goes to GlobalState. Results reach observers as integer codes
 * on three LiveData holders: loginStatus for login and resource sync, profileStatus for nickname
 * checks and basic-info saves, and flagState for the phone-code login outcome, while the SMS send
 * result goes to the base class state LiveData. checkResourceVersion compares local and server
 * resource versions and requests new data only when they differ, then starts a ResourceSyncTask
 * and posts status 2.
 */
package app.viewmodel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.event.GlobalState;
import com.garvaren.domain.resp.CardUserInfo;
import com.garvaren.manager.MetaverseUsageTracker;
import com.garvaren.manager.PageReporter;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.misc.rsparser.DefaultResourceProvider;
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import core.AppContext;
import common.StringUtil2;
import toast.ToastUtil;
import app.util.ResourceSyncTask;
import app.util.UserPrefs;
import session.Session;

import java.util.HashMap;
import java.util.Map;

public class AccountViewModel extends BaseViewModelKt {

    /**
     * Tag for the log lines written by serviceConnection.
     */
    private final String logTag = "aidl----ClientActivity";
    /**
     * Current login record: replaced by the parsed response on auto-login or a successful code
     * login, and re-read from UserPrefs in updateBasicInfo.
     */
    private LoginResultInfo loginInfo;
    /**
     * Nickname and gender are kept between the request and its callback, which copies them into
     * loginInfo only after the server confirms the save.
     */
    private String nickname;
    private int gender;
    /**
     * Result of the last checkNickname call; false until a check returns code 0.
     */
    private boolean nicknameAvailable = false;
    private boolean basicInfoSaved;
    private boolean initialized = false;
    /**
     * Set by sendSmsCode; read through isCodeSent after state 5 is posted.
     */
    private boolean codeSent = false;
    private String packageName = "com.hongren.ui";
    private boolean hasCurrentCollocation;
    /**
     * Observers reach these holders through the getters; each setter calls LiveData.setValue,
     * which has to run on the main thread.
     */
    private FlagLiveData flagState;
    private ProfileStateLiveData profileStatus;
    private LoginStateLiveData loginStatus;


    /**
     * Only logs connection and disconnection; the binder passed in is not kept.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(logTag, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(logTag, "onServiceDisconnected");
        }
    };


    /**
     * The holders are created before anything else, so observers can attach before any request
     * starts.
     */
    public AccountViewModel() {
        flagState = new FlagLiveData();
        profileStatus = new ProfileStateLiveData();
        loginStatus = new LoginStateLiveData();
        loginInfo = UserPrefs.getLoginInfo();
    }

    /**
     * Requests resource data only when the versions differ, and then finishes through the callback
     * passed to getRsData. For example, server 12 and local 11 fetch version 12, while 12 and 12
     * finish at once.
     */
    private void syncResource(int serverVersion, int localVersion, DefaultResourceProvider rsProvider) {
        if (serverVersion != localVersion) {
            rsProvider.getRsData(serverVersion, this::onLoginFinished);
        } else {
            onLoginFinished();
        }
    }

    /**
     * Common end of the resource check: starts a ResourceSyncTask on the application context, then
     * posts status 2 on loginStatus.
     */
    private void onLoginFinished() {
        new ResourceSyncTask(AppContext.getApplication())
                .execute();
        loginStatus.setStatus(2);
    }

    /**
     * Callback given to LoginManager.loginByPhone. The record is replaced only on success, but
     * flagState receives the code either way, so observers see true only for code 0; the type
     * argument is not read.
     */
    private void onLoginCallback(LoginType type, boolean success, int code, LoginResultInfo resultInfo) {
        if (success) {
            loginInfo = resultInfo;
        }
        flagState.setFlag(code);
    }

    /**
     * Stops early with status 3 and isAutoLoginSuccess false when the stored record has no uid or
     * lacks either token, so no request is sent for a cleared record.
     */
    public void autoLogin() {
        if (loginInfo.uid == 0 || StringUtil2.isEmpty(loginInfo.loginToken) || StringUtil2.isEmpty(loginInfo.accessToken)) {
            loginInfo.isAutoLoginSuccess = false;
            loginStatus.setStatus(3);
            return;
        }

        // The token is copied first because the success path replaces loginInfo with the parsed
        // response and then puts this token back onto it.
        String sLoginToken = loginInfo.loginToken;
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("loginToken", loginInfo.loginToken);
        requestPaged("/v2/du/metaverse/users/login/auto?appId=metaverse", reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code != 0) {
                            loginInfo.isAutoLoginSuccess = false;
                            ToastUtil.show(msg);
                            loginStatus.setStatus(3);
                        } else {
                            loginInfo = response.parse(LoginResultInfo.class);
                            loginInfo.loginToken = sLoginToken;
                            // Saved before the collocation check, so the refreshed record persists
                            // even if that second request fails.
                            UserPrefs.saveLoginInfo(loginInfo);

                            // A nonzero entryFeature overrides PageReporter.sourceType; zero
                            // leaves the earlier value in place.
                            int sourceType = response.getInt("entryFeature");
                            if (sourceType != 0) {
                                PageReporter.sourceType = sourceType;
                            }

                            Map<String, Object> reqData = new HashMap<>();
                            reqData.put("type", 2);
                            String subUrl = "/v2/di/metaverse/users/%s/check/collocations";
                            subUrl = String.format(subUrl, loginInfo.uid);
                            // Silent follow-up (type 2) asking whether the user has a current
                            // collocation. Its result decides newRegister.
                            requestSilently(subUrl, reqData)
                                    .enqueue(new ResponseCallback() {
                                        @Override
                                        public void onResponse(int code, String msg, ApiResponse response) {
                                            // With a null response, hasCurrentCollocation keeps
                                            // its previous value (false on a fresh instance). A
                                            // read error also sets it to false, and either way the
                                            // user is then marked newRegister.
                                            if (response != null) {

                                                try {
                                                    hasCurrentCollocation = response.getBoolean("hasCurrent");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    hasCurrentCollocation = false;
                                                }
                                            }

                                            loginInfo.isAutoLoginSuccess = true;
                                            loginInfo.newRegister = !hasCurrentCollocation;

                                            // GlobalState is initialised only on this path. The
                                            // early return and the error path also end at status
                                            // 3, so observers must check isAutoLoginSuccess to
                                            // tell the outcomes apart.
                                            GlobalState.INSTANCE.init(loginInfo);

                                            loginStatus.setStatus(3);
                                        }
                                    });
                        }

                    }
                });
    }

    /**
     * Posts status 9 on both outcomes so the screen always gets an answer; it reads
     * isNicknameAvailable to learn which, and a failure also shows the server message.
     */
    public void checkNickname(String sNickname) {
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("nickname", sNickname);
        requestPaged("/v2/du/metaverse/users/check/nickname", reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            nicknameAvailable = true;
                            profileStatus.setStatus(9);
                        } else {
                            nicknameAvailable = false;
                            profileStatus.setStatus(9);
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * Zeroes the uid, clears both tokens, persists that, clears the session token and disables
     * usage tracking. A later autoLogin then stops at its first check.
     */
    public void clearState() {
        loginInfo.uid = 0;
        loginInfo.loginToken = null;
        loginInfo.accessToken = null;
        UserPrefs.saveLoginInfo(loginInfo);
        Session.getInstance().saveToken(null);
        MetaverseUsageTracker.getInstance().disable();
    }

    public LoginStateLiveData getLoginStatus() {
        return loginStatus;
    }

    public void reset() {
    }

    public FlagLiveData getFlagState() {
        return flagState;
    }


    public ProfileStateLiveData getProfileStatus() {
        return profileStatus;
    }

    public LoginResultInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * Reads the local version before asking the server, and the lambda carries that version and
     * the provider into handleVersion.
     */
    public void checkResourceVersion() {
        DefaultResourceProvider defaultProvider = ResourceLookup.getResourceProvider();
        int localVersion = defaultProvider.refreshAndgetVersion();
        DefaultResourceProvider.getInstance().getRsVersion(id -> handleVersion(localVersion, defaultProvider, id));
    }

    private void handleVersion(int localVersion, DefaultResourceProvider defaultProvider, int serverVersion) {
        // A server version of -1 skips syncing and goes straight to onLoginFinished.
        if (serverVersion == -1) {
            onLoginFinished();
        } else {
            syncResource(serverVersion, localVersion, defaultProvider);
        }
    }

    public boolean isNicknameAvailable() {
        return nicknameAvailable;
    }

    public boolean isBasicInfoSaved() {
        return basicInfoSaved;
    }

    public boolean isCodeSent() {
        return codeSent;
    }

    /**
     * Clears UserPrefs' static loginInfo field before calling getLoginInfo, so the uid and access
     * token in the URL below come from that fresh read rather than this instance's earlier copy.
     */
    public void updateBasicInfo(String nickname, int gender, String birthday) {
        UserPrefs.loginInfo = null;
        loginInfo = UserPrefs.getLoginInfo();
        this.nickname = nickname;
        this.gender = gender;

        Map<String, Object> reqData = new HashMap<>();
        reqData.put("nickname", this.nickname);
        reqData.put("gender", this.gender);
        // The birthday string is sent under the key age.
        reqData.put("age", birthday);

        String subUrl = "/v2/du/metaverse/users/%s?op=UpdateBasicInfo&accessToken=%s";
        subUrl = String.format(subUrl, loginInfo.getUid(), loginInfo.accessToken);
        requestWithProgress(subUrl, reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (response != null) {
                            if (code == 0) {
                                // Only a code 0 response whose success field is true counts as
                                // saved; gender and nickname are copied into the record and
                                // persisted before the avatar is fetched.
                                if (response.getBoolean("success")) {
                                    basicInfoSaved = true;
                                    loginInfo.gender = AccountViewModel.this.gender;
                                    loginInfo.nickname = AccountViewModel.this.nickname;
                                    UserPrefs.saveLoginInfo(loginInfo);

                                    Map<String, Object> reqData1 = new HashMap<>();
                                    String subUrl = "/v2/du/metaverse/users/%s/info";
                                    subUrl = String.format(subUrl, "" + loginInfo.getUid());
                                    // Fetches the user info to pick up the avatar. Status 4
                                    // follows whether or not this succeeds, so isBasicInfoSaved,
                                    // not the status, tells the result.
                                    requestSilently(subUrl, reqData1)
                                            .enqueue(new ResponseCallback() {
                                                @Override
                                                public void onResponse(int code, String msg, ApiResponse response) {
                                                    if (code == 0) {
                                                        CardUserInfo cardUser = response.parse(CardUserInfo.class);
                                                        loginInfo.avatar = cardUser.getAvatar();
                                                        UserPrefs.saveLoginInfo(loginInfo);
                                                    }

                                                    profileStatus.setStatus(4);
                                                }
                                            });

                                } else {
                                    basicInfoSaved = false;
                                    ToastUtil.show(msg);
                                    profileStatus.setStatus(4);
                                }
                            } else {
                                basicInfoSaved = false;
                                ToastUtil.show(msg);
                                profileStatus.setStatus(4);
                            }
                        } else {
                            // A null response posts status 4 without touching basicInfoSaved,
                            // which keeps its previous value.
                            profileStatus.setStatus(4);
                        }
                    }
                });
    }

    public void loginByCode(String sPhone, String smsCode) {
        // The outcome arrives through onLoginCallback and is published on flagState.
        LoginManager.INSTANCE.loginByPhone(sPhone, smsCode, this::onLoginCallback);
    }

    /**
     * Sends the phone number with type 1 and source 0.
     */
    public void sendSmsCode(String phoneNum) {
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("phone", phoneNum);
        reqData.put("type", 1);
        reqData.put("source", 0);
        requestPaged("/v2/du/metaverse/users/smscode/send?appId=metaverse", reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            String sCode = response.getString("code");
                            // codeSent is true only when the request returns code 0 and its code
                            // field is exactly the string "0"; an empty or missing field counts as
                            // not sent.
                            codeSent = !StringUtil2.isEmpty(sCode) && sCode.equals("0");
                        } else {
                            codeSent = false;
                            ToastUtil.show(msg);
                        }
                        // State 5 and an analytics event (Success for code 0, Failed otherwise)
                        // follow on both paths.
                        getStateLiveData().setState(5);
                        EventTracker.getInstance().track(AnalyticsEventBuilder
                                .create()
                                .withCategory("Login")
                                .withPage("PhoneLoginPage")
                                .withAction("getCode")
                                .withType(code == 0 ? EventType.Success : EventType.Failed)
                                .build());
                    }
                });
    }

    public void setLoginInfo(LoginResultInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Wrapper that gives setValue a status name; the values are the integer codes posted above.
     */
    public static class LoginStateLiveData extends MutableLiveData<Integer> {

        public void setStatus(int status) {
            setValue(status);
        }
    }

    public static class ProfileStateLiveData extends MutableLiveData<Integer> {
        public void setStatus(int status) {
            setValue(status);
        }
    }

    /**
     * Turns a result code into a boolean: 0 becomes true, any other code false.
     */
    public class FlagLiveData extends MutableLiveData<Boolean> {

        public void setFlag(int code) {
            if (code != 0) {
                setValue(false);
            } else {
                setValue(true);
            }
        }
    }
}
