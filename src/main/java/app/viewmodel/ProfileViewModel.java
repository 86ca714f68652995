/*
 * Backs a profile screen. It loads level and task data, and it saves basic info, an agent name or
 * an invitation code for the user cached by UserPrefs. Results are announced through the inherited
 * state LiveData: 1 when level data is loaded, 2 when the agent name is saved, and 4 when a
 * basic-info or invitation-code update finishes. After state 4, isUpdateSuccess gives the outcome.
 * Successful updates change the shared currentUser object and write it back with
 * UserPrefs.saveLoginInfo. updateBasicInfo relies on setCardUser having been called first.
 */
package app.viewmodel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CardUserInfo;
import com.garvaren.domain.resp.LevelInfo;
import com.garvaren.domain.resp.TaskItem;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import toast.ToastUtil;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料页面 ViewModel
 */
public class ProfileViewModel extends BaseViewModel {

    /**
     * taskItems and levelInfo are filled only by a successful loadLevelInfo and stay null until
     * then.
     */
    public ArrayList<TaskItem> taskItems;
    public LevelInfo levelInfo;

    private CardUserInfo cardUser;
    /**
     * Loaded once at construction. The update callbacks change this same object in place before
     * saving it.
     */
    private LoginResultInfo currentUser = UserPrefs.getLoginInfo();
    /**
     * Shared by updateBasicInfo and updateInvitationCode. It reflects whichever of the two
     * callbacks ran last.
     */
    private boolean updateSuccess = false;
    private String pendingNickname;
    private int gender;

    public CardUserInfo getCardUser() {
        return cardUser;
    }

    public LoginResultInfo getCurrentUser() {
        return currentUser;
    }

    public void loadLevelInfo() {
        HashMap<String, Object> param = new HashMap<>();
        long uid = currentUser.getUid();
        // The uid fills both path slots, so uid 1001 requests
        // /v2/privilege/metaverse/1001/1001/level/info.
        requestSilently(String.format("/v2/privilege/metaverse/%s/%s/level/info", uid, uid), param).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                // A null response does nothing at all: no state change and no toast.
                if (response != null) {
                    if (retCode == 0) {
                        // The levelInfo value is read as a string and then parsed into LevelInfo
                        // with fromJson.
                        levelInfo = response.fromJson(LevelInfo.class, response.getString("levelInfo"));
                        taskItems = response.getList(TaskItem.class, "eventInfos");
                        getStateLiveData().setState(1);
                    } else {
                        ToastUtil.show(retMsg);
                    }
                }
            }
        });
    }

    /**
     * 最近一次资料更新是否成功
     */
    public boolean isUpdateSuccess() {
        return updateSuccess;
    }

    public void updateBasicInfo(final String nickname, final int gender, String birthday, String introduction) {
        pendingNickname = nickname;
        this.gender = gender;
        // cardUser must be set through setCardUser first. The gender is applied to cardUser only
        // after the server confirms the update.

        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", pendingNickname);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("introduction", introduction);

        // The uid and access token go into the query string; the four profile fields travel in
        // params.
        requestWithProgress(String.format("/v2/du/metaverse/users/%s?op=UpdateBasicInfo&accessToken=%s", currentUser.getUid(), currentUser.accessToken), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                // Reset first, so a true value left over from an earlier call cannot survive a
                // null response.
                updateSuccess = false;
                if (response != null) {
                    if (retCode == 0) {
                        // A retCode of 0 alone is not taken as success; the body's success flag
                        // must also be true.
                        if (response.getBoolean("success")) {
                            updateSuccess = true;
                            // The gender here is the captured method argument, not the gender
                            // field. setCardUser must have been called before this point is
                            // reached.
                            cardUser.setGender(gender);
                            getCurrentUser().gender = gender;
                            getCurrentUser().nickname = nickname;
                            // Only gender and nickname are written to the cached login info;
                            // birthday and introduction are sent but not stored locally.
                            UserPrefs.saveLoginInfo(getCurrentUser());
                        } else {
                            updateSuccess = false;
                            ToastUtil.show(retMsg);
                        }
                    } else {
                        updateSuccess = false;
                        ToastUtil.show(retMsg);
                    }
                }

                // Action 4 fires in every case. On a null response updateSuccess is false, so
                // read isUpdateSuccess to learn the outcome.
                getStateLiveData().setState(4);
            }
        });
    }

    /**
     * Provides the object whose gender updateBasicInfo changes on success.
     */
    public void setCardUser(CardUserInfo user) {
        this.cardUser = user;
    }

    //-------------------------- 人设代理name 请求方法----------------------------
    public void updateAgentName(final String agentName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("agentName", agentName);

        // Unlike updateBasicInfo, success is judged on retCode alone, with no success flag in the
        // body.
        requestWithProgress(String.format("/v2/aiagent/agents?ownerUid=%s",  currentUser.getUid()), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                if (response != null) {
                    if (retCode == 0) {
                            // 修改成功后更新本地缓存的 agentName
                            getCurrentUser().agentName = agentName;
                            // The saved name is persisted before state 2 fires, so an observer
                            // reading UserPrefs sees the new value. A null response or a failure
                            // leaves state unchanged.
                            UserPrefs.saveLoginInfo(getCurrentUser());
                            getStateLiveData().setState(2);
                       } else {
                        ToastUtil.show(retMsg);
                    }
                }
            }
        });
    }

    //-------------------------- 保存邀请码 ----------------------------
    public void updateInvitationCode(final String invitationCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invitationCode", invitationCode);

        // This is the same endpoint and op as updateBasicInfo, but it sends only invitationCode.
        // Nothing local changes on success.
        requestWithProgress(String.format("/v2/du/metaverse/users/%s?op=UpdateBasicInfo&accessToken=%s", currentUser.getUid(), currentUser.accessToken), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                updateSuccess = false;
                if (response != null) {
                    if (retCode == 0) {
                        if (response.getBoolean("success")) {
                            updateSuccess = true;
                        } else {
                            updateSuccess = false;
                            ToastUtil.show(retMsg);
                        }
                    } else {
                        updateSuccess = false;
                        ToastUtil.show(retMsg);
                    }
                }

                // It emits the same state 4 as updateBasicInfo, so the state value alone does not
                // show which update finished.
                getStateLiveData().setState(4);
            }
        });
    }
}
