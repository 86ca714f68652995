/*
 * One collapsible section of the address book: a header with the relation type's name and count,
 * and a vertical friend list backed by FriendListAdapter. AddressBookView creates one per friend
 * type, calls bindFriendType once with the shared InputMode loader, and later calls
 * updateFriendType on reloads. Filter keys, friends and the action callback go straight to the
 * adapter. For a section with relationType 3, both bind and update ask the loader to start loading
 * all friends.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.domain.UnityFriendListInfo;
import com.unity3d.player.R;

import java.util.ArrayList;

import datasource.InputMode;

import app.friends.FriendListAdapter;

@SuppressLint("SetTextI18n")
public class AddressBookPartView extends RelativeLayout {
    private final TextView typeText;
    private final TextView countText;
    private RecyclerView contentList;
    private final FriendListAdapter adapter;
    private View openIcon;
    /**
     * Set only by bindFriendType and relied on by updateFriendType, so bind must come first for a
     * relationType 3 section.
     */
    private InputMode friendLoader;
    private AddressBookView.FriendActionCallback callback;
    /**
     * Public so AddressBookView can find the relationType 3 section when the full friend list
     * arrives.
     */
    public UnityFriendListInfo.FriendType friendType;

    public AddressBookPartView(Context context) {
        this(context, null);
    }

    public AddressBookPartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressBookPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.unity_address_book_part, this, true);

        openIcon = findViewById(R.id.v_open_icon);
        typeText = findViewById(R.id.tv_type);
        countText = findViewById(R.id.tv_count);

        contentList = findViewById(R.id.rv_content);
        contentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new FriendListAdapter(context);

        contentList.setAdapter(adapter);

        AddressBookPartView that = this;
        findViewById(R.id.ll_item_title).setOnClickListener(that::toggleList);
    }

    /**
     * Clicking the header flips the list between visible and gone and swaps the icon to match; the
     * list starts with whatever visibility the layout gives it.
     */
    private void toggleList(View view) {
        if (contentList.getVisibility() == View.VISIBLE) {
            contentList.setVisibility(GONE);
            openIcon.setBackgroundResource(R.drawable.unity_icon_shouqi);
        } else {
            contentList.setVisibility(View.VISIBLE);
            openIcon.setBackgroundResource(R.drawable.unity_icon_zhankaii);
        }
    }

    public void setFilterKeys(String[] filterKeys) {
        adapter.setSelectedUids(filterKeys);
    }

    public void setFriends(ArrayList<UnityFriendListInfo.FriendInfo> friends) {
        adapter.setFriends(friends);
    }

    public void updateFriendType(UnityFriendListInfo.FriendType friendType) {
        typeText.setText(friendType.listName);
        // Appending "" turns the count into text; setText with a bare int would be read as a
        // string resource id.
        countText.setText(friendType.count + "");

        adapter.setFriends(friendType.closeFriends);

        // 如果是全部好友列表，初始化分页属性；
        if (friendType.relationType == 3) {
            // Unlike bindFriendType, which passes false, the update path passes true as the second
            // argument.
            friendLoader.loadAllFriends(true, true);
        }
    }

    public void bindFriendType(UnityFriendListInfo.FriendType friendType, InputMode loader) {
        this.friendType = friendType;
        this.friendLoader = loader;

        typeText.setText(friendType.listName);
        countText.setText(friendType.count + "");

        adapter.setFriends(friendType.closeFriends);

        // 如果是全部好友列表，初始化分页属性；
        if (friendType.relationType == 3) {
            friendLoader.loadAllFriends(true, false);
        }
    }

    public void setCallBack(AddressBookView.FriendActionCallback callback) {
        this.callback = callback;
        // Only the adapter uses the callback; the field just keeps a reference to it.
        adapter.setListener(callback);
    }
}
