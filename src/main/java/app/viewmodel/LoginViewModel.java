/*
 * Drives the login screens: phone and SMS login, auto-login with stored tokens, sending SMS codes,
 * the nickname check, the basic-info update, resource version sync and logout. Each flow reports
 * its end through one of three LiveData holders, and boolean flags hold the details that observers
 * read once the value changes. loginInfo is shared by every flow and is written back through
 * UserPrefs. autoLogin chains a collocation check, and updateBasicInfo chains a user-info fetch,
 * and each sets its step only when the last request ends.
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
import com.garvaren.manager.PageReporter;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.misc.rsparser.DefaultResourceProvider;
import com.garvaren.mvvm.viewModel.base.PagedViewModel;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import core.AppContext;
import toast.ToastUtil;
import app.analytics.EventType;
import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.util.ResourceSyncTask;
import app.util.UserPrefs;
import common.StringUtil2;
import session.Session;

import java.util.HashMap;
import java.util.Map;

public class LoginViewModel extends PagedViewModel {

    // ==================== 内部状态类 ====================
    
    public static class LoginStepLiveData extends MutableLiveData<Integer> {
        
        /**
         * setValue must be called on the main thread. Step 2 is posted when resource sync is done,
         * and step 3 when an auto-login attempt ends.
         */
        public void setStep(int step) {
            setValue(step);
        }
    }
    
    public static class ProfileStepLiveData extends MutableLiveData<Integer> {
        
        /**
         * Step 9 is posted after a nickname check, and step 4 whenever the basic-info update flow
         * ends.
         */
        public void setStep(int step) {
            setValue(step);
        }
    }
    
    /**
     * Turns an API result code into a boolean: 0 becomes true and any other code becomes false.
     */
    public class SuccessLiveData extends MutableLiveData<Boolean> {
        
        public void setResult(int code) {
            setValue(code == 0);
        }
    }

    // ==================== 核心字段 ====================
    
    private SuccessLiveData friendViewModel = new SuccessLiveData();
    private ProfileStepLiveData profileStep = new ProfileStepLiveData();
    private LoginStepLiveData loginStep = new LoginStepLiveData();
    /**
     * Read from UserPrefs when the view model is created. It is later replaced by a successful
     * phone login, a successful auto-login or updateBasicInfo.
     */
    private LoginResultInfo loginInfo = UserPrefs.getLoginInfo();
    
    // ==================== 状态字段 ====================
    
    private boolean bound = false;
    /**
     * Both callbacks only write a log line.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("aidl----ClientActivity", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("aidl----ClientActivity", "onServiceDisconnected");
        }
    };

    public LoginViewModel() {
        super();
    }

    private final String logTag = "aidl----ClientActivity";

    // ==================== 核心业务方法 ====================
    
    /**
     * 认证方法
     */
    public void authenticate(String phone, String smsCode) {
        // The login result comes back asynchronously and is forwarded to onAuthResult.
        LoginManager.INSTANCE.loginByPhone(phone, smsCode, (loginRequest, success, resultCode, loginResult) -> {
            onAuthResult(loginRequest, success, resultCode, loginResult);
        });
    }
    
    /**
     * loginInfo is replaced only on success, but the success holder receives every result, so a
     * non-zero code posts false.
     */
    private void onAuthResult(LoginType loginRequest, boolean success, int resultCode, LoginResultInfo loginResult) {

        if (success) {
            this.loginInfo = loginResult;
        }
        friendViewModel.setResult(resultCode);
        
    }
    
    public void checkResourceVersion() {
        // 获取本地版本并检查远程版本
        DefaultResourceProvider resourceProvider = ResourceLookup.getResourceProvider();
        // The local version is read before the remote request so that the callback compares
        // against a fixed value.
        int localVersion = resourceProvider.refreshAndgetVersion();

        // 使用lambda检查资源版本
        DefaultResourceProvider.getInstance().getRsVersion(remoteVersion -> {
            onRsVersion(localVersion, resourceProvider, remoteVersion);
        });
    }
    
    private void onRsVersion(int localVersion, DefaultResourceProvider resourceProvider, int remoteVersion) {
        // A remote version of -1 skips the data fetch and finishes the login straight away.
        if (remoteVersion == -1) {
            finishLogin();
        } else {
            loadRsData(remoteVersion, localVersion, resourceProvider);
        }
    }
    
    /**
     * 检查资源数据
     */
    private void loadRsData(int remoteVersion, int localVersion, DefaultResourceProvider resourceProvider) {
        // When the versions differ, the remote data is fetched before finishing. For example,
        // local 5 and remote 6 fetch version 6 and then finish, while equal versions finish at
        // once.
        if (remoteVersion != localVersion) {
            resourceProvider.getRsData(remoteVersion, () -> {
                finishLogin();
            });
        } else {
            finishLogin();
        }
    }
    
    /**
     * Every path through checkResourceVersion ends here, so step 2 is posted exactly once per
     * check.
     */
    private void finishLogin() {
        new ResourceSyncTask(AppContext.get()).execute();
        loginStep.setStep(2);
    }
    
    public void sendSmsCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", 1);
        params.put("source", 0);
        
        requestPaged("/v2/du/metaverse/users/smscode/send?appId=metaverse", params)
            .enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int code, String msg, ApiResponse response) {
                    boolean codeValid = false;
                    if (code == 0) {
                        String smsCode = response.getString("code");
                        // The send counts as valid only when the request succeeds and the
                        // response's code field is the string "0". A field of "1" under result
                        // code 0 gives false.
                        codeValid = !StringUtil2.isEmpty(smsCode) && smsCode.equals("0");
                        setCodeValid(codeValid);
                    } else {
                        setCodeValid(false);
                        ToastUtil.show(msg);
                    }
                    
                    // State 5 is set on both outcomes. The analytics result follows the outer
                    // request code, not the codeValid flag.
                    getStateLiveData().setState(5);
                    EventTracker.getInstance().track(AnalyticsEventBuilder.create().module("Login").page("PhoneLoginPage").action("getCode").result(code == 0 ? EventType.Success : EventType.Failed).build());
                }
            });
    }


    private String targetPackage = "com.hongren.ui";

    /**
     * 自动登录
     */

    public void autoLogin() {
        // Auto-login needs a non-zero uid and both tokens. Without them it posts step 3 with
        // isAutoLoginSuccess false and sends no request.
        if (loginInfo.uid == 0 || StringUtil2.isEmpty(loginInfo.loginToken) || StringUtil2.isEmpty(loginInfo.accessToken)) {
            loginInfo.isAutoLoginSuccess = false;
            loginStep.setStep(3);//自动登录
            return;
        }
        // The token is kept because the parsed response replaces loginInfo, and it is put back
        // into the new object below.
        String loginToken = loginInfo.loginToken;
        Map<String, Object> pam = new HashMap<>();
        pam.put("loginToken", loginInfo.loginToken);
        requestPaged("/v2/du/metaverse/users/login/auto?appId=metaverse", pam)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            loginInfo = (LoginResultInfo) response.parse(LoginResultInfo.class);
                            loginInfo.loginToken = loginToken;
                            UserPrefs.saveLoginInfo(loginInfo);

                            // A value of 0 leaves PageReporter.sourceType unchanged.
                            int entryFeature = response.getInt("entryFeature");
                            if(entryFeature != 0) {
                                PageReporter.sourceType = entryFeature;
                            }

                            // 检查是否有合集
                            Map<String, Object> param = new HashMap<>();
                            param.put("type", 2);
                            // The step is posted only after this second request, so observers of
                            // step 3 see newRegister and GlobalState already set.
                            requestSilently(String.format("/v2/di/metaverse/users/%s/check/collocations", loginInfo.uid), param)
                                    .enqueue(new ResponseCallback() {
                                        @Override
                                        public void onResponse(int code, String msg, ApiResponse response) {
                                            // A null response leaves hasCurrent at its earlier
                                            // value, which is false until a check has set it.
                                            if (response != null) {
                                                try {
                                                    hasCurrent = response.getBoolean("hasCurrent");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    hasCurrent = false;
                                                }
                                            }
                                            loginInfo.isAutoLoginSuccess = true;
                                            // 如果不存在当前合集 判断没有合集  newRegister 为true
                                            loginInfo.newRegister = !hasCurrent;
                                            // GlobalState is set up before step 3 is posted, so
                                            // screens reacting to the step can use it.
                                            GlobalState.INSTANCE.init(loginInfo);
                                            loginStep.setStep(3);
                                        }
                                    });
                        } else {
                            // A failed auto-login also posts step 3. Observers tell the two
                            // outcomes apart through isAutoLoginSuccess.
                            loginInfo.isAutoLoginSuccess = false;
                            ToastUtil.show(msg);
                            loginStep.setStep(3);//自动登录
                        }
                    }
                });
    }

    public void onResume2() {
    }

    /**
     * 检查昵称是否可用
     */
    public void checkNickname(String nickname)
    {
        // Step 9 is posted on both outcomes. Read isNicknameAvailable after the step changes to
        // learn the result.
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        requestPaged("/v2/du/metaverse/users/check/nickname", params)
            .enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int code, String msg, ApiResponse response) {
                    if (code == 0) {
                        setNicknameAvailable(true);
                        profileStep.setStep(9);
                    } else {
                        setNicknameAvailable(false);
                        profileStep.setStep(9);
                        ToastUtil.show(msg);
                    }
                }
            });
    }
    
    /**
     * Kept in fields so the response callback can copy them into loginInfo.
     */
    private String nickname;
    private int gender;

    private boolean basicInfoUpdated;

    /**
     * 更新基本信息
     */
    public void updateBasicInfo(String nickname, int selectedGenderRadioButtonId, String age) {
        // Clears the UserPrefs cache before reading, so loginInfo here is what getLoginInfo
        // returns with no cached value.
        UserPrefs.loginInfo = null;
        this.loginInfo = UserPrefs.getLoginInfo();
        this.nickname = nickname;
        // The id passed in is stored and sent to the server unchanged as the gender value.
        this.gender = selectedGenderRadioButtonId;
        
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", this.nickname);
        params.put("gender", this.gender);
        params.put("age", age);
        // The uid and the access token both go into the URL, so loginInfo must hold a logged-in
        // user.
        requestWithProgress(String.format("/v2/du/metaverse/users/%s?op=UpdateBasicInfo&accessToken=%s", loginInfo.getUid(), loginInfo.accessToken), params)
            .enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int code, String msg, ApiResponse response) {
                    // A null response only posts step 4 and leaves basicInfoUpdated at its earlier
                    // value.
                    if(response != null) {
                        if (code == 0) {
                            Boolean aBoolean = response.getBoolean("success");
                            if(aBoolean) {
                                basicInfoUpdated = true;
                                // 更新用户信息
                                loginInfo.gender = gender;
                                loginInfo.nickname = LoginViewModel.this.nickname;
                                UserPrefs.saveLoginInfo(loginInfo);

                                Map<String, Object> pram = new HashMap<>();
                                String path = String.format("/v2/du/metaverse/users/%s/info", loginInfo.getUid() + "");
                                // A follow-up fetch refreshes the avatar. Step 4 is posted
                                // whatever its result, and the avatar is saved only on code 0.
                                requestSilently(path, pram).enqueue(new ResponseCallback() {
                                    @Override
                                    public void onResponse(int code, String msg, ApiResponse response) {
                                        if (code == 0) {
                                            CardUserInfo cardUserInfo = (CardUserInfo) response.parse(CardUserInfo.class);
                                            loginInfo.avatar = cardUserInfo.getAvatar();
                                            UserPrefs.saveLoginInfo(loginInfo);
                                        }
                                        profileStep.setStep(4); // 资料填写完成
                                    }
                                });

                            } else {
                                basicInfoUpdated = false;
                                ToastUtil.show(msg);
                                profileStep.setStep(4); // 资料填写完成
                            }
                        } else {
                            basicInfoUpdated = false;
                            ToastUtil.show(msg);
                            profileStep.setStep(4); // 资料填写完成
                        }
                    }else {
                        profileStep.setStep(4);
                    }

                }
            });
    }

    /**
     * Only the uid and the two tokens are cleared, and the other saved fields stay. After this,
     * autoLogin fails its precondition at once.
     */
    public void logout() {
        loginInfo.uid = 0;
        loginInfo.loginToken = null;
        loginInfo.accessToken = null;
        UserPrefs.saveLoginInfo(loginInfo);
        Session.getInstance().saveToken(null);
    }

    public LoginStepLiveData getLoginStep() {
        return loginStep;
    }
    
    /**
     * Returns the holder that receives authenticate's result, true when the code is 0.
     */
    public SuccessLiveData getFriendViewModel() {
        return friendViewModel;
    }
    
    public ProfileStepLiveData getProfileStep() {
        return profileStep;
    }
    
    public LoginResultInfo getLoginInfo() {
        return loginInfo;
    }
    
    public void setLoginInfo(LoginResultInfo loginInfo) {
        this.loginInfo = loginInfo;
    }
    
    /**
     * Meaningful once the profile step has reached 9.
     */
    public boolean isNicknameAvailable() {
        return nicknameAvailable;
    }
    
    public boolean isBasicInfoUpdated() {
        return basicInfoUpdated;
    }
    
    /**
     * Meaningful once sendSmsCode has set state 5.
     */
    public boolean isCodeValid() {
        return codeValid;
    }
    
    private void setNicknameAvailable(boolean nicknameAvailable) {
        this.nicknameAvailable = nicknameAvailable;
    }
    
    private void setCodeValid(boolean codeValid) {
        this.codeValid = codeValid;
    }

    // ==================== 其他状态字段 ====================
    
    private boolean hasCurrent;
    private boolean codeValid = false;
    private boolean nicknameAvailable = false;
}
