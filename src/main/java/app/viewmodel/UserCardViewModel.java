/*
 * Backs a user card screen for the user id set through setUserId. It loads that user's info, paged
 * dynamic-space contents, avatars, closeness, latest collocation image, AI templates and share
 * links. Each load runs as its own request that stores the result in a field and posts a state
 * code on the base class's state LiveData; closeness goes to its own LiveData instead. loginInfo,
 * read from UserPrefs at construction and again in loadUserInfo, supplies the viewer's uid and
 * tokens, and comparing it with userId decides isSelf and whether a changed avatar is written back
 * to preferences. Avatar changes take two calls, selectAvatar to record the choice and saveAvatar
 * to send it, and share images are built on a separate thread guarded by the generating flag.
 */
package app.viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.MutableLiveData;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.bean.AvatarUploadBean;
import com.garvaren.domain.bean.TakeSameStyleInfo;
import com.garvaren.domain.bean.UserTagBean;
import com.garvaren.domain.resp.CardClosenessValue;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.domain.resp.CardItemShareInfo;
import com.garvaren.domain.resp.CardUserInfo;
import com.garvaren.domain.resp.VipInfo;
import com.garvaren.manager.ResourceLookup;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;
import com.garvaren.ui.R;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.config.ApiConfig;
import core.AppContext;
import app.http.ApiClient;
import toast.ToastUtil;
import app.upload.UploadProgressListener;
import app.util.ImageFileSaver;
import app.util.ShareImageBuilder;
import app.util.UserPrefs;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCardViewModel extends BaseViewModel {

    /**
     * Last image built by generateShareImage; it is also written to a file under a fixed name.
     */
    public Bitmap shareBitmap;
    ArrayList<AvatarUploadBean> avatarList = new ArrayList<>();
    /**
     * Backgrounds used in turn for share images. The order matters because indexes 2 and 3 get
     * white text.
     */
    ArrayList<Integer> shareBackgroundIds = new ArrayList<>();
    ArrayList<AvatarUploadBean> sysAvatarList = new ArrayList<>();
    ArrayList<CardItemShareInfo> shareInfoList = new ArrayList<>();
    /**
     * Set by generateShareImageAsync on the calling thread and cleared by the worker thread;
     * volatile so the worker's write is visible to the next caller.
     */
    public volatile boolean generating;
    /**
     * Filled by shareDynamic from the share response and read by the screen after state 12.
     */
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    /**
     * Image of the first entry returned by loadCollocation; it keeps its old value when a load
     * finds nothing.
     */
    public String collocationImage;
    /**
     * When non-null, loadContents adds it to every content request as shareUid.
     */
    public String shareUid;
    public String shareIcon;
    public LoginResultInfo loginInfo;
    /**
     * Index into shareBackgroundIds for the next share image; it wraps after the last background.
     */
    int shareBgIndex = 0;
    private long userId;
    private CardUserInfo cardUser;
    private boolean contentsLoaded;
    private boolean avatarsLoaded;
    private boolean infoLoaded;
    private boolean isSelf;
    private AvatarUploadBean selectedAvatar;
    /**
     * Paging state for loadContents: startIndex moves in steps of pageSize, and hasMore stays true
     * while full pages arrive.
     */
    private int pageSize = 20;
    private int startIndex = 0;
    private boolean hasMore = true;
    private int loadCounter = 0;
    private MutableLiveData<CardClosenessValue> closenessLiveData;
    private ArrayList<CardItemListInfo> dynamicItems;
    private ArrayList<CardItemListInfo> contentItems;
    private ArrayList<CardItemListInfo> favoriteItems;
    private ArrayList<TakeSameStyleInfo> sameStyleList;
    /**
     * -1 means no avatar has been chosen, and saveAvatar does nothing while it stays -1.
     */
    private int selectedAvatarType = -1;
    private boolean initialized = true;
    private MutableLiveData<VipInfo> vipLiveData;

    public UserCardViewModel() {

        dynamicItems = new ArrayList<>();
        contentItems = new ArrayList<>();
        favoriteItems = new ArrayList<>();
        sameStyleList = new ArrayList<>();
        closenessLiveData = new MutableLiveData<>();
        vipLiveData = new MutableLiveData<>();
        loginInfo = UserPrefs.getLoginInfo();


        // Exactly four backgrounds, so shareBgIndex runs 0 to 3.
        shareBackgroundIds.clear();
        shareBackgroundIds.add(R.drawable.share_bg_girl);
        shareBackgroundIds.add(R.drawable.share_bg_boy);
        shareBackgroundIds.add(R.drawable.share_bg_girl2);
        shareBackgroundIds.add(R.drawable.share_bg_boy2);
    }

    /**
     * Runs on the worker thread started by generateShareImageAsync because it reads network
     * streams. It fetches a QR code from the share endpoint (built from userId, the viewer's
     * access token and the card user's invitation code) and then the card user's avatar. cardUser
     * must already be loaded by loadUserInfo. Any exception ends the attempt with generating
     * cleared and no state posted.
     */
    private void generateShareImage() {
        try {
            generating = true;
            InputStream viewQrStream = ApiClient.openStream(
                    ApiConfig.baseUrl + "/v2/share/qrcodes/" + userId +
                            "?accessToken=" + loginInfo.accessToken
                            + "&type=7" + "&content=" + cardUser.getMyInvitationCode(), 5);

            Bitmap qrBitmap = BitmapFactory.decodeStream(viewQrStream);
            viewQrStream.close();

            InputStream viewAvatarStream = ApiClient.openStream(cardUser.getAvatar(), 5);
            Bitmap avatarBitmap = BitmapFactory.decodeStream(viewAvatarStream);
            viewAvatarStream.close();
            Bitmap bgBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), shareBackgroundIds.get(shareBgIndex));
            int textColor;
            // Backgrounds 2 and 3 take the white color resource and 0 and 1 take color_7858FF;
            // what is passed on is a resource id, not a color value.
            if (shareBgIndex >= 2) {
                textColor = com.sjnet.R.color.white;
            } else {
                textColor = R.color.color_7858FF;
            }
            shareBitmap = ShareImageBuilder.buildShareImage(bgBitmap, qrBitmap, avatarBitmap,
                    cardUser.getNickname(), cardUser.getMyInvitationCode(), textColor);

            String filename = "shareGuDaBmp.png";
            // Always written under the same file name.
            ImageFileSaver.saveImage(filename, shareBitmap, AppContext.getContext());

            // cycle through the share backgrounds
            if (++shareBgIndex == shareBackgroundIds.size()) {
                // Reached when the incremented index equals the list size, e.g. after index 3 it
                // becomes 4 and resets, so the fifth image uses background 0 again.
                shareBgIndex = 0;
            }

            // State 10 tells the screen that shareBitmap holds the new image.
            getStateLiveData().setState(10);
            generating = false;

        } catch (Exception e) {
            e.printStackTrace();
            generating = false;
        }
    }

    /**
     * Sends the viewer's uid and the card's userId; state 13 is posted only on success.
     */
    public void addFriend() {
        Map<String, Object> reqData = new HashMap<>();
        reqData.put("uid", loginInfo.uid);
        reqData.put("targetUid", userId);

        requestPaged("/v2/du/metaverse/following/add/friend", reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code != 0) {
                            ToastUtil.show(msg);
                        } else {
                            getStateLiveData().setState(13);
                        }
                    }
                });
    }

    /**
     * The same praises URL goes through requestPaged when praised is true (state 3 on success) and
     * through requestData otherwise (state 4). Only the choice of base-class request helper
     * differs between the two paths.
     */
    public void togglePraise(boolean praised, long contentId) {
        Map<String, Object> reqData = new HashMap<>();
        String subUrl2 = "/v2/dy/metaverse/dynamicspace/contents/%s/praises";
        subUrl2 = String.format(subUrl2, "" + contentId);

        if (praised) {
            requestPaged(subUrl2, reqData)
                    .enqueue(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String msg, ApiResponse response) {
                            if (code != 0) {
                                ToastUtil.show(msg);
                            } else {
                                getStateLiveData().setState(3);
                            }
                        }
                    });
        } else {
            requestData(subUrl2, reqData)
                    .enqueue(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String msg, ApiResponse response) {
                            if (code != 0) {
                                ToastUtil.show(msg);
                            } else {
                                getStateLiveData().setState(4);
                            }
                        }
                    });
        }
    }

    public MutableLiveData<CardClosenessValue> getClosenessLiveData() {
        return closenessLiveData;
    }

    public CardUserInfo getCardUser() {
        return cardUser;
    }

    /**
     * The closeness field arrives as a JSON string and is parsed a second time into
     * CardClosenessValue before it is posted.
     */
    public void loadCloseness() {
        Map<String, Object> reqData = new HashMap<>();
        String subUrl = "/v2/closenessservices/users/%s/intimacy";
        subUrl = String.format(subUrl, "" + userId);

        requestSilently(subUrl, reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            String jsonStr = response.getString("closeness");
                            CardClosenessValue returnValue = response.
                                    fromJson(CardClosenessValue.class, jsonStr);
                            closenessLiveData.setValue(returnValue);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    public AvatarUploadBean getSelectedAvatar() {
        return selectedAvatar;
    }

    public ArrayList<CardItemListInfo> getContentItems() {
        return contentItems;
    }

    /**
     * A refresh resets to the first page and empties the list; otherwise the start moves one page
     * on, e.g. 0, then 20, then 40 with pageSize 20.
     */
    public void loadContents(boolean refresh) {
        if (refresh) {
            startIndex = 0;
            contentItems.clear();
            hasMore = true;
        } else {
            startIndex = startIndex + pageSize;
        }

        Map<String, Object> reqData = new HashMap<>();
        String subUrl = "/v2/dy/metaverse/dynamicspace/users/%s/contents";
        subUrl = String.format(subUrl, "" + userId);

        reqData.put("category", 7);
        reqData.put("startIndex", startIndex);
        reqData.put("recordNum", pageSize);

        if (shareUid != null) {
            reqData.put("shareUid", shareUid);
        }

        requestSilently(subUrl, reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            contentsLoaded = true;
                            ArrayList<CardItemListInfo> list = response.getList(CardItemListInfo.class,
                                    "entities");

                            // Replaced with each page's shareList rather than appended, so it
                            // holds only the latest page's share info.
                            shareInfoList = response.getList(CardItemShareInfo.class, "shareList");

                            // A full page of 20 means more may follow; a short page such as 13
                            // items sets hasMore false.
                            hasMore = (list.size() == pageSize);
                            contentItems.addAll(list);
                        } else {
                            contentsLoaded = false;
                            if (!refresh) {
                                // Undoes the advance so a retry asks for the same page, e.g. 40
                                // back to 20. A failed refresh leaves startIndex at 0 and the list
                                // empty.
                                startIndex = startIndex - pageSize;
                            }
                            ToastUtil.show(msg);
                        }
                        // State 3 is posted on both outcomes (the same code a successful praise
                        // uses), so isContentsLoaded tells success from failure.
                        getStateLiveData().setState(3);
                    }
                });
    }

    public void loadUserInfo() {
        // Re-read first so the self check in the callback compares against the stored record.
        loginInfo = UserPrefs.getLoginInfo();

        Map<String, Object> reqData = new HashMap<>();
        String subUrl = "/v2/du/metaverse/users/%s/info";
        subUrl = String.format(subUrl, "" + userId);
        requestSilently(subUrl, reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            infoLoaded = true;
                            cardUser = response.parse(CardUserInfo.class);
                            // Tag beans come from local resource data. Each id in the user's tag
                            // list is compared against every bean, so tags keep the order of
                            // tagIdList and an id with no matching bean is dropped.
                            ArrayList<UserTagBean> tagLst =
                                    (ArrayList<UserTagBean>) ResourceLookup.getDataList(UserTagBean.class, "userTags");
                            ArrayList<UserTagBean> tags = new ArrayList<>();
                            ArrayList<Integer> tagIds = cardUser.getTagIdList();
                            if (tagIds != null) {
                                for (Integer tagId : tagIds) {
                                    for (UserTagBean bean : tagLst) {
                                        if (tagId == bean.getTagId()) {
                                            tags.add(bean);
                                        }
                                    }
                                }
                            }
                            cardUser.setTagBeans(tags);
                        } else {
                            infoLoaded = false;
                            ToastUtil.show(msg);
                        }

                        // On failure cardUser keeps the value from an earlier successful load, so
                        // this check can still run on old data. When viewing oneself, a server
                        // avatar that differs from the stored one is written back to preferences.
                        if (cardUser != null) {
                            if (userId == loginInfo.uid) {
                                if (!cardUser.getAvatar().equals(loginInfo.avatar)) {
                                    loginInfo.avatar = cardUser.getAvatar();
                                    UserPrefs.saveLoginInfo(loginInfo);
                                }
                            }
                        }

                        // State 2 follows both outcomes; isInfoLoaded tells which.
                        getStateLiveData().setState(2);
                    }
                });
    }

    public ArrayList<AvatarUploadBean> getSysAvatars() {
        return sysAvatarList;
    }

    public ArrayList<TakeSameStyleInfo> getSameStyleList() {
        return sameStyleList;
    }

    /**
     * Builds a JSON object (type 8, content id, file type, viewer showid) and sends it as the
     * single data field. A JSON error is only logged, and the request still goes out with whatever
     * was added.
     */
    public void shareDynamic(long contentId, int fileType) {
        Map<String, Object> reqData = new HashMap<>();
        JSONObject params = new JSONObject();
        try {
            params.put("type", 8);
            params.put("contentId", contentId);
            params.put("fileType", fileType);
            params.put("showid", loginInfo.showid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqData.put("data", params);
        requestPaged("/v2/share/h5", reqData).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse response) {
                if (code == 0) {
                    JSONObject obj = response.getJsonObject();
                    shareUrl = obj.optString("url");
                    shareIcon = obj.optString("icon");
                    shareTitle = obj.optString("title");
                    // An empty title falls back to a fixed default string.
                    if (shareTitle.equals("")) {
                        shareTitle = "咕搭";
                    }
                    shareContent = obj.optString("content");
                    getStateLiveData().setState(12);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Sets the flag before starting the thread, so a second call right after returns instead of
     * starting a parallel build; the worker clears it when done or on error.
     */
    public void generateShareImageAsync() {
        if (generating) {
            return;
        }
        generating = true;
        Thread t = new Thread(this::generateShareImage);
        t.start();
    }

    /**
     * Replaces sameStyleList with the returned templates and posts state 11 only on success.
     */
    public void loadSameStyles() {
        Map<String, Object> reqData = new HashMap<>();
        requestSilently("/v2/front/metaverse/ai/templates", reqData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            sameStyleList = response.getList(TakeSameStyleInfo.class, "entities");
                            getStateLiveData().setState(11);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    public ArrayList<AvatarUploadBean> getAvatarList() {
        return avatarList;
    }

    /**
     * Requests the first five avatars (offset 0, count 5) for the id passed in, which need not
     * equal the userId field. The list is replaced and state 7 posted only on success.
     */
    public void loadAvatars(long userId) {
        Map<String, Object> sendData = new HashMap<>();
        sendData.put("offset", 0);
        sendData.put("count", 5);
        String subUrl3 = "/v2/du/metaverse/users/%s/avatars";
        subUrl3 = String.format(subUrl3, userId);
        requestSilently(subUrl3, sendData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            avatarsLoaded = true;
                            avatarList = response.getList(AvatarUploadBean.class,
                                    "entities");
                            getStateLiveData().setState(7);
                        } else {
                            avatarsLoaded = false;
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * Uses only the first entry of userCollocationList and posts state 9 when one exists. An empty
     * list, an error code or a JSON error posts nothing.
     */
    public void loadCollocation() {
        Map<String, Object> sendData = new HashMap<>();
        sendData.put("type", 2);
        String subUrl = "/v2/di/metaverse/users/%s/collocations";
        subUrl = String.format(subUrl, "" + userId);
        requestSilently(subUrl, sendData)
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse response) {
                        if (code == 0) {
                            String key = "userCollocationList";
                            JSONArray dataArray = response.getJsonArray(key, response.data);
                            if (dataArray != null && dataArray.length() > 0) {
                                try {
                                    JSONObject obj = dataArray.getJSONObject(0);
                                    collocationImage = obj.optString("image");
                                    getStateLiveData().setState(9);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads system avatars from local resource data synchronously, without a request or a state
     * update.
     */
    public void loadSysAvatars() {
        sysAvatarList = (ArrayList<AvatarUploadBean>) ResourceLookup.getDataList(AvatarUploadBean.class, "sysavatars");
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isContentsLoaded() {
        return contentsLoaded;
    }

    public boolean isAvatarsLoaded() {
        return avatarsLoaded;
    }

    public boolean isInfoLoaded() {
        return infoLoaded;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * isSelf is computed against the loginInfo held at this moment, so call this before any load
     * that uses userId.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        isSelf = loginInfo.uid == userId;
    }

    public void selectAvatar(int avatarType, AvatarUploadBean selectedAvatar) {
        this.selectedAvatar = selectedAvatar;
        this.selectedAvatarType = avatarType;
    }

    /**
     * Returns without a request when nothing is selected, the card user is not loaded, or the
     * selected id already equals the current avatar id. Types 0 and 1 change the used avatar, type
     * 2 uploads a local file, and any other type matches no case and does nothing.
     */
    public void saveAvatar(long userId) {
        if (selectedAvatarType == -1 || getCardUser() == null
                || getCardUser().getAvatarId() == selectedAvatar.getId()) {
            return;
        }
        switch (selectedAvatarType) {
            case 0:
            case 1:
                Map<String, Object> sendData = new HashMap<>();
                // Selection type 0 is sent as avatarType 1 and type 1 as avatarType 2.
                sendData.put("avatarType", selectedAvatarType == 0 ? 1 : 2);
                sendData.put("avatarId", selectedAvatar.getId());
                String subUrl = "/v2/du/metaverse/users/%s?op=ChangeUsedAvatar";
                subUrl = String.format(subUrl, userId);
                requestWithProgress(subUrl, sendData)
                        .enqueue(new ResponseCallback() {
                            @Override
                            public void onResponse(int code, String msg, ApiResponse response) {
                                if (code == 0) {
                                    getStateLiveData().setState(8);
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                break;
            case 2:
                sendData = new HashMap<>();
                subUrl = "/v2/image/uploadAvatar/%s?platform=9&fromApp=true";
                subUrl = String.format(subUrl, userId);
                // Uploads the file at the selected avatar's local path under the part name image.
                // The base class's view reference is cast to UploadProgressListener for progress,
                // so the attached view must implement it.
                ApiClient.uploadWithCallback(subUrl, sendData,
                        new File(selectedAvatar.getLocalAddress()), "image",
                        (UploadProgressListener) getViewRef().get())
                        .enqueue(new ResponseCallback() {
                            @Override
                            public void onResponse(int code, String msg, ApiResponse response) {
                                if (code == 0) {
                                    getStateLiveData().setState(8);
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                break;
        }
    }
}
