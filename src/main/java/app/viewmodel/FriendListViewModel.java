/*
 * Loads the current user's friend list one page at a time and posts each page to friends. A failed
 * request, or a call made after the list has run out, posts an empty list and shows a toast.
 * loading blocks overlapping requests, and hasMore records whether the last page came back full.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.domain.UnityFriendListInfo;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.mvvm.viewModel.base.PagedViewModel;

import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.http.ApiClient;
import toast.ToastUtil;
import app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListViewModel extends PagedViewModel {

    /**
     * Set just before the request is queued and cleared in its callback. Any call made in between
     * returns without doing anything.
     */
    private boolean loading = false;

    public boolean hasMore = true;
    
    public MutableLiveData<List<UnityFriendListInfo.FriendInfo>> friends = new MutableLiveData<>();

    /**
     * Read once when the view model is created. Its uid builds the request path on every call.
     */
    private final LoginResultInfo loginInfo = UserPrefs.getLoginInfo();

    public void loadFriends(int startIndex, int recordNum) {
        if(loading) {
            return;
        }
        // A start index of 0 counts as a refresh, so it clears an earlier end-of-list state.
        if(startIndex == 0) {
            hasMore = true;
        }
        if(!hasMore) {
            friends.postValue(new ArrayList<>());
            ToastUtil.show("没有更多数据了");
            return;
        }
        loading = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("startIndex", startIndex);
        map.put("recordNum", recordNum);
        ApiClient.get(String.format("/v2/du/metaverse/following/%s/friend", loginInfo.uid), map).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse response) {
                loading = false;
                if (code == 0) {
                    List<UnityFriendListInfo.FriendInfo> array =
                            response.getList(UnityFriendListInfo.FriendInfo.class, "entities");
                    friends.postValue(array);
                    // A full page means more may follow. With recordNum 20, a page of 20 keeps
                    // hasMore true, while a page of 13 sets it false, so the next call with a
                    // non-zero start only posts an empty list.
                    hasMore = array.size() == recordNum;
                } else {
                    friends.postValue(new ArrayList<>());
                    ToastUtil.show(msg);
                }
            }
        });
    }

}
