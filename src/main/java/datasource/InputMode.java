package datasource;

import android.content.Context;

import com.domain.UnityFriendListInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.util.UserPrefs;
import toast.ToastUtil;

/**
 * Friend data of the address book: the friend groups (loadList) and the paged list of all
 * friends (loadAllFriends), both handed to the listener.
 */
public class InputMode {
    private static final int PAGE_SIZE = 20;

    private FriendListListener listener;
    private final ArrayList<UnityFriendListInfo.FriendInfo> allFriends = new ArrayList<>();
    private int startIndex = 0;
    private boolean hasMore = true;
    /** Set while a page request is in flight, so a second one is not sent. */
    private boolean loadingMore = false;

    public interface FriendListListener {
        void onListLoaded(UnityFriendListInfo info);

        void onAllFriendsLoaded(ArrayList<UnityFriendListInfo.FriendInfo> friends);
    }

    public InputMode(Context context) {
    }

    public void setListener(FriendListListener listener) {
        this.listener = listener;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Loads the friend groups. Groups of relation type 1 and 2 are dropped (refreshRelations).
     */
    public void loadList() {
        String url = String.format("/v2/du/metaverse/following/%s/friend/groups", UserPrefs.getLoginInfo().uid);
        ApiClient.get(url, new HashMap<>()).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse response) {
                UnityFriendListInfo info = code == 0 && response != null ? response.parse(UnityFriendListInfo.class) : null;
                if (info == null) {
                    ToastUtil.show(msg);
                    return;
                }
                info.refreshRelations();
                if (listener != null) {
                    listener.onListLoaded(info);
                }
            }
        });
    }

    /**
     * Loads the next page of all friends, or the first one when reset. With keepShown the friends
     * loaded so far stay until the first page arrives; otherwise they are dropped at once. The
     * listener gets the whole list after every answer, failures included.
     */
    public void loadAllFriends(boolean reset, boolean keepShown) {
        if (loadingMore) {
            return;
        }
        if (reset) {
            startIndex = 0;
            hasMore = true;
            if (!keepShown) {
                allFriends.clear();
            }
        }
        loadingMore = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("startIndex", startIndex);
        params.put("recordNum", PAGE_SIZE);
        String url = String.format("/v2/du/metaverse/following/%s/friend", UserPrefs.getLoginInfo().uid);
        ApiClient.get(url, params).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, String msg, ApiResponse response) {
                loadingMore = false;
                if (code == 0 && response != null) {
                    ArrayList<UnityFriendListInfo.FriendInfo> page =
                            response.getList(UnityFriendListInfo.FriendInfo.class, "entities");
                    if (reset) {
                        allFriends.clear();
                    }
                    allFriends.addAll(page);
                    startIndex += page.size();
                    hasMore = page.size() == PAGE_SIZE;
                } else {
                    if (reset) {
                        startIndex = allFriends.size();
                    }
                    ToastUtil.show(msg);
                }
                if (listener != null) {
                    listener.onAllFriendsLoaded(new ArrayList<>(allFriends));
                }
            }
        });
    }
}
