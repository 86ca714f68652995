/*
 * Loads the current user's content list (category 6) and sends praise or unpraise requests for one
 * content item. Every outcome reaches observers through praiseLive as an integer action: 2 after
 * any load attempt, 3 after a successful praise, 4 after a successful unpraise. Failures show a
 * toast instead of an action, except loads, which always emit 2. pendingRefresh links the load
 * callback to onStart, so a screen that has loaded once reloads each time it starts again.
 */
package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.mvvm.viewModel.base.BaseViewModel;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import toast.ToastUtil;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicPraiseViewModel extends BaseViewModel {
    /**
     * Replaced by each successful load. It starts empty, so getCardItems never returns null.
     */
    private ArrayList<CardItemListInfo> cardItems = new ArrayList<>();
    /**
     * Set to true only inside the load callback. onStart therefore does nothing until one load has
     * completed, successful or not.
     */
    private boolean pendingRefresh = false;
    private  ActionLiveData praiseLive = new ActionLiveData();
    /**
     * Read once when the view model is built. A later login change is not seen by
     * loadDynamicContents, which takes its uid from here.
     */
    private LoginResultInfo currentUser = UserPrefs.getLoginInfo();

    @Override
    public void onStart() {
        super.onStart();
        if (pendingRefresh) {
            // The flag is cleared before the reload starts. Each callback sets it again, so every
            // start after that triggers exactly one reload.
            pendingRefresh = false;
            loadDynamicContents();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 点赞
    public void praiseContent(final boolean isPraise, long contentId) {
        Map<String, Object> params = new HashMap<>();
        // The id is turned into a string for the path, so contentId 42 gives
        // /v2/dy/metaverse/dynamicspace/contents/42/praises. Both branches use this same URL and
        // an empty parameter map; only the request helper differs.
        String url = String.format("/v2/dy/metaverse/dynamicspace/contents/%s/praises", contentId+"");
        if (isPraise) {
            requestPaged(url, params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int retCode, String retMsg, ApiResponse response) {
                    if (retCode == 0) {
                        // Action 3 marks a successful praise. Nothing in this class updates
                        // cardItems, so observers must change any counts themselves.
                        praiseLive.setAction(3);
                    } else {
                        ToastUtil.show(retMsg);
                    }
                }
            });
        } else {
            requestData(url, params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int retCode, String retMsg, ApiResponse response) {
                    if (retCode == 0) {
                        praiseLive.setAction(4);
                    } else {
                        ToastUtil.show(retMsg);
                    }
                }
            });
        }
    }

    public void loadDynamicContents() {
        Map<String, Object> params = new HashMap<>();
        requestSilently(String.format("/v2/dy/metaverse/dynamicspace/users/%s/contents?category=6", currentUser.uid), params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int retCode, String retMsg, ApiResponse response) {
                pendingRefresh = true;
                Log.d("aidl----ClientActivity", "hongRenLogin==222==Thread="+ Thread.currentThread().getName());
                if (retCode == 0) {
                    ArrayList<CardItemListInfo> newItems = response.getList(CardItemListInfo.class, "entities");
                    // The list reference is replaced, not filled in place. A list obtained earlier
                    // from getCardItems keeps the old entries.
                    cardItems = (newItems);
                } else {
                    ToastUtil.show(retMsg);
                }
                // Sent on failure too, after the toast. Observers then read getCardItems, which
                // still holds the previous list.
                praiseLive.setAction(2);
            }
        });
    }

    public ActionLiveData getPraiseLive() {
        return praiseLive;
    }

    public ArrayList<CardItemListInfo> getCardItems() {
        return cardItems;
    }

    /**
     * setAction goes through LiveData.setValue, which must run on the main thread, so every caller
     * of setAction here must run on it too.
     */
    public static class ActionLiveData extends MutableLiveData<Integer> {
        public void setAction(int action) {
            setValue(action);
        }
    }
}
