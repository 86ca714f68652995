/*
 * Address book screen that loads friends through an InputMode data source and shows one
 * AddressBookPartView per friend type inside a pull-to-refresh layout. getAllList starts a load.
 * onListLoaded then either rebuilds the sections or updates them in place, and onAllFriendsLoaded
 * fills the relationType 3 section and finishes the refresh indicators. Pull-to-refresh reloads
 * the whole list, and load-more asks the data source for the next page while it reports more.
 * setCallBack should be called before the first load, because each section takes the callback when
 * it is built.
 */
package com.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.domain.UnityFriendListInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.unity3d.player.R;

import java.util.ArrayList;

import datasource.InputMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class AddressBookView extends RelativeLayout {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    private UnityFriendListInfo friendListInfo;
    /**
     * Passed to every section on build and on update; it starts empty and nothing in this class
     * changes it.
     */
    private String[] filterKeys = new String[0];
    private InputMode friendDataSource;
    /**
     * Copied into sections only when they are created, so a later setCallBack does not reach
     * sections already shown.
     */
    private AddressBookView.FriendActionCallback callback;

    /**
     * Copied from each loaded list for outside readers, together with relationInfos.
     */
    public String smallImageUrl;
    public String mediumImageUrl;
    public ArrayList<UnityFriendListInfo.RelationInfo> relationInfos;

    public AddressBookView(Context context) {
        this(context, null);
    }

    public AddressBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.unity_address_book_view, this, true);

        refreshLayout = findViewById(R.id.sr_parent);
        contentLayout = findViewById(R.id.ll_content);


        friendDataSource = new InputMode(context);
        friendDataSource.setListener(new InputMode.FriendListListener() {
            @Override
            public void onListLoaded(UnityFriendListInfo info) {
                // Kept to tell a first load from a reload; at this point friendListInfo still
                // holds the previous list.
                UnityFriendListInfo oldInfo = friendListInfo;


                smallImageUrl = info.closenessSmallImage;
                mediumImageUrl = info.closenessMediumImage;
                relationInfos = info.relationInfo;

                // Rebuild the sections when the relation types changed, otherwise refresh them in place.
                if (oldInfo == null || !AddressBookView.this.friendListInfo.getRelationTypeStr().equals(info.getRelationTypeStr())) {
                    contentLayout.removeAllViews();

                    for (int i = 0; i < info.friendInfo.size(); i++) {
                        AddressBookPartView partView = new AddressBookPartView(getContext());
                        partView.bindFriendType(info.friendInfo.get(i), friendDataSource);
                        partView.setCallBack(callback);
                        partView.setFilterKeys(filterKeys);

                        contentLayout.addView(partView);
                    }
                } else {
                    // Reuses children by index, so it expects the same sections in the same order
                    // as the last build; matching relation type strings are taken to mean that.
                    for (int i = 0; i < info.friendInfo.size(); i++) {
                        AddressBookPartView partView = (AddressBookPartView) contentLayout.getChildAt(i);
                        partView.setFilterKeys(filterKeys);
                        partView.updateFriendType(info.friendInfo.get(i));
                    }
                }

                // Stored last, so the next load compares against this one.
                friendListInfo = info;
            }

            @Override
            public void onAllFriendsLoaded(ArrayList<UnityFriendListInfo.FriendInfo> friends) {
                // Both are finished because this answers either a refresh or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    AddressBookPartView partView = (AddressBookPartView) contentLayout.getChildAt(i);
                    if (partView.friendType.relationType == 3) {
                        partView.setFriends(friends);
                    }
                }
            }
        });

        refreshLayout.setPrimaryColorsId(R.color.transparent_white);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the whole list; the relationType 3 section then calls
                // loadAllFriends again, and the refresh is finished in onAllFriendsLoaded.
                friendDataSource.setLoadingMore(false);
                getAllList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (friendDataSource.hasMore()) {
                    friendDataSource.loadAllFriends(false, false);
                } else {
                    // With no more pages, the footer is finished at once because no load will
                    // follow.
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public void getAllList() {
        friendDataSource.loadList();
    }

    public void setCallBack(FriendActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Reaches each section's FriendListAdapter through setCallBack; the four methods are the
     * friend actions the list reports.
     */
    public interface FriendActionCallback {
        void onFriendAdd(UnityFriendListInfo.FriendInfo friend);

        void onFriendRemove(UnityFriendListInfo.FriendInfo friend);

        void onFriendClick(UnityFriendListInfo.FriendInfo friend);

        void onFriendLongClick(UnityFriendListInfo.FriendInfo friend);
    }
}
