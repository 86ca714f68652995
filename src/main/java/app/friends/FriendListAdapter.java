/*
 * Binds a list of friend records into rows inflated from unity_address_book_item. Each row gets an
 * avatar, nickname, online badge, closeness level, introduction and two optional action labels.
 * Callers supply data through setFriends and setSelectedUids, and must call setListener before any
 * row is tapped, because every click handler forwards straight to that callback. setSelectedUids
 * does not refresh by itself, so a change shows only when rows are next bound, for example after
 * setFriends.
 */
package app.friends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dialog.AddressBookView;
import com.domain.UnityFriendListInfo;
import com.unity3d.player.R;

import common.StringUtil2;

import com.garvaren.manager.ImageLoader;

import java.util.ArrayList;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * setFriends stores the caller's list itself, not a copy.
     */
    ArrayList<UnityFriendListInfo.FriendInfo> friends = new ArrayList<>();
    private AddressBookView.FriendActionCallback listener;

    /**
     * Starts empty, so no row shows the selection icon until setSelectedUids is called.
     */
    private String[] selectedUids = new String[]{};

    public FriendListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSelectedUids(String[] uids) {
        this.selectedUids = uids;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(FriendListAdapter.FriendViewHolder holder, int i) {
        UnityFriendListInfo.FriendInfo friend = friends.get(i);

        ImageLoader.loadImageFromView(friend.avatar, holder.avatar);

        holder.onlineBadge.setVisibility(friend.online == 1 ? View.VISIBLE : View.GONE);

        holder.nickName.setText(friend.nickname);

        // Picks the level background from relationType: 21, 15, 10 and 7 each select their own
        // drawable, and any other value keeps the common one, so relationType 5 gets
        // friend_level_common.
        int backgroundResId = R.drawable.friend_level_common;
        if (friend.relationType == 21) {
            backgroundResId = R.drawable.friend_level_lover;
        } else if (friend.relationType == 15) {
            backgroundResId = R.drawable.friend_level_guimi;
        } else if (friend.relationType == 10) {
            backgroundResId = R.drawable.friend_level_sidang;
        } else if (friend.relationType == 7) {
            backgroundResId = R.drawable.friend_level_jiyou;
        }
        holder.levelBg.setBackgroundResource(backgroundResId);


        holder.levelText.setText("Lv" + friend.closenessGrade);
        // An introduction that StringUtil2.isEmpty rejects is replaced by a fixed placeholder
        // text.
        if (StringUtil2.isEmpty(friend.introduction)) {
            holder.introduce.setText("暂无简介");
        } else {
            holder.introduce.setText(friend.introduction);
        }
        // Taps are wired on every bind because holders are recycled; the avatar forwards to
        // onFriendRemove and the whole row to onFriendLongClick through the private handlers
        // below.
        holder.avatar.setOnClickListener(v -> onChatClick(friend, v));
        holder.itemView.setOnClickListener(v -> onProfileClick(friend, v));

        holder.meetText.setVisibility(friend.meetType == 1 ? View.VISIBLE : View.GONE);

        // The listener is attached even when the label is hidden; a GONE view takes no taps, so it
        // acts only when meetType is 1.
        holder.meetText.setOnClickListener(v -> onDeleteClick(friend, v));

        // The relation label is considered only when the meet label is hidden, so at most one of
        // the two shows; meetType 1 with relationType 5 shows only the meet label.
        if (holder.meetText.getVisibility() == View.GONE) {
            holder.relationText.setVisibility(friend.relationType == 5 ? View.VISIBLE : View.GONE);

            holder.relationText.setOnClickListener(v -> onRelationClick(friend, v));
        } else {
            holder.relationText.setVisibility(View.GONE);
        }

        // Linear scan of selectedUids for this row's uid; the icon shows when any entry matches.
        boolean hasFriend = false;
        for (String s : selectedUids) {
            if (friend.uid.equals(s)) {
                hasFriend = true;
                break;
            }
        }
        holder.lianpeiIcon.setVisibility(hasFriend ? View.VISIBLE : View.GONE);
    }


    @Override
    public FriendListAdapter.FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        return new FriendViewHolder(inflater.inflate(R.layout.unity_address_book_item, parent, false));
    }

    private void onChatClick(UnityFriendListInfo.FriendInfo friend, View v) {
        listener.onFriendRemove(friend);
    }

    private void onProfileClick(UnityFriendListInfo.FriendInfo friend, View v) {
        listener.onFriendLongClick(friend);
    }

    private void onDeleteClick(UnityFriendListInfo.FriendInfo friend, View v) {
        listener.onFriendClick(friend);
    }

    private void onRelationClick(UnityFriendListInfo.FriendInfo friend, View v) {
        listener.onFriendAdd(friend);
    }

    public void setListener(AddressBookView.FriendActionCallback listener) {
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the list is swapped and every
     * row is rebound.
     */
    public void setFriends(ArrayList<UnityFriendListInfo.FriendInfo> friends) {
        if (friends != null) {
            this.friends = friends;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the layout again.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickName;
        public View levelBg;
        public TextView levelText;
        public TextView introduce;
        public View onlineBadge;

        private TextView meetText;
        private TextView relationText;
        public View lianpeiIcon;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickName = itemView.findViewById(R.id.tv_nick_name);
            levelBg = itemView.findViewById(R.id.v_level_bg);
            levelText = itemView.findViewById(R.id.tv_level);
            introduce = itemView.findViewById(R.id.tv_introduce);
            onlineBadge = itemView.findViewById(R.id.v_on_line);
            meetText = itemView.findViewById(R.id.tv_meet);
            relationText = itemView.findViewById(R.id.tv_set_relation);
            lianpeiIcon = itemView.findViewById(R.id.v_lianpei_icon);
        }
    }
}
