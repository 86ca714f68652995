/*
 * Shows a paged list of interactions for the signed-in user, each row with an avatar, a fixed hint
 * text, a date and follow or chat buttons. Loading runs when AutoLoadRecyclerView calls
 * onLoadMore. loadInteractions then requests a page from the recycler's start index, appends the
 * rows, advances the start, and switches between the list and an empty placeholder. Row taps go
 * from the adapter to InteractionItemListener and on to followUser, which sends a POST to follow
 * or a DELETE to unfollow and updates the row's follow flag on success. A single loading flag
 * drops new requests while one is in flight.
 */
package com.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.domain.FollowInfo;
import com.domain.InteractionInfo;
import com.unity3d.player.R;
import com.view.AutoLoadRecyclerView;

import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;
import app.util.UserPrefs;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import toast.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionView extends RelativeLayout {
    private final RelativeLayout rootLayout;
    private final AutoLoadRecyclerView recyclerView;
    private final InteractionAdapter adapter;

    private boolean loading = false;

    // The signed-in user, whose interactions this list shows and for whom rows are followed.
    private final String userId = String.valueOf(UserPrefs.getLoginInfo().uid);

    public InteractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot true, inflate returns this view itself, so the cast holds and
        // rootLayout is the same object as this.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.unity_dialog_friend_sub, this, true);

        // The placeholder stays hidden until a finished load leaves the adapter with zero rows.
        rootLayout.findViewById(R.id.v_empty_friend).setVisibility(View.GONE);
        rootLayout.findViewById(R.id.v_empty_friend).setBackgroundResource(R.drawable.unity_no_fans);

        recyclerView = rootLayout.findViewById(R.id.rc_al);
        // The start and end arguments passed to onLoadMore are not used. loadInteractions reads
        // the paging position from recyclerView.getStart() instead.
        recyclerView.setCallBack(this::onLoadMore);

        adapter = new InteractionAdapter();
        adapter.setListener(new InteractionItemListener() {
            @Override
            public void onAddClick(int position) {
                FollowInfo followInfo = new FollowInfo();
                // fromUid must be a numeric string, or parseLong throws. It is turned back into a
                // String by concatenation, so for example "0042" becomes "42".
                followInfo.setUid(Long.parseLong(adapter.items.get(position).getFromUid()));
                FriendView.FriendDialogCallBack callBack = getInteractionCallBack();
                String uid = followInfo.getUid() + "";
                if (callBack != null) {
                    callBack.onAddClick(uid);
                }
            }

            @Override
            public void onFollowClick(int position) {
                InteractionInfo item = adapter.items.get(position);
                // Passing variant 3 makes followUser update this row on success. The row's current
                // follow flag decides between follow and unfollow.
                followUser(Long.parseLong(item.getFromUid()), userId, item.getFollow(), 3, position);
            }

            @Override
            public void onItemClick(int position) {
                InteractionInfo item = adapter.items.get(position);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void onLoadMore(int start, int end) {
        loadInteractions(userId);
    }

    /**
     * Chooses the request from variant and followStatus. With variant 3, only status 0 follows and
     * any other status unfollows. With any other variant, statuses 0 and 1 follow. Example:
     * variant 3 with status 1 sends DELETE to .../following/{loginId}/following/{uid}, and on
     * success the row at position is set to 0 and rebound. targetUid is sent with both requests.
     */
    public void followUser(long uid, String loginId,
       int followStatus, int variant, int position) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("targetUid", uid);
        if ((variant != 3 && (followStatus == 0 || followStatus == 1))
                || (variant == 3 && followStatus == 0)) {
            String url = String.format("/v2/du/metaverse/following/%s/following", loginId);
            ApiClient.post(url, maps)
                    .execute(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String msg, ApiResponse d) {
                            // Code 0 means success. Any other code shows msg in a toast and leaves
                            // the row as it was.
                            if (code == 0) {
                                d.getString("str");
                                // Only variant 3 calls change adapter state. position is the index
                                // captured when the tap happened.
                                if (variant == 3) {
                                    adapter.items.get(position).setFollow(1);
                                    adapter.notifyItemChanged(position);
                                }
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
        } else {
            String url = String.format("/v2/du/metaverse/following/%s/following/%s", loginId, uid);
            ApiClient.delete(url, maps)
                    .execute(new ResponseCallback() {
                        @Override
                        public void onResponse(int code, String msg, ApiResponse d) {
                            if (code == 0) {
                                if (variant == 3) {
                                    adapter.items.get(position).setFollow(0);
                                    adapter.notifyItemChanged(position);
                                }
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
        }
    }

    private void loadInteractions(String userId) {
        if (loading) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // startIndex and recordNum both come from the recycler's paging state. changeStatus is
        // always sent as 1.
        params.put("startIndex", recyclerView.getStart());
        params.put("recordNum", recyclerView.getRecordNum());
        params.put("changeStatus", 1);

        String url = String.format("/v2/ds/metaverse/users/%s/interactions", userId);
        // Set before sending, so an onLoadMore arriving during the request returns at the guard
        // above. It is cleared first thing in the callback, whatever the response code.
        loading = true;

        ApiClient.get2(url, params)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String msg, ApiResponse d) {
                        loading = false;
                        if (code == 0) {
                            List<InteractionInfo> list = d.getList(InteractionInfo.class, "entities");
                            adapter.addItems(list);

                            // The next start is the total number of rows held, for example 40
                            // after two pages of 20. More pages are expected only when exactly 20
                            // rows arrive, so a page of 7 ends further loading.
                            recyclerView.setStart(adapter.items.size());
                            recyclerView.setHaveMore(list.size() == 20);

                            // The empty check uses the adapter's total, not this page, so an empty
                            // later page keeps an already populated list visible.
                            if (adapter.getItemCount() == 0) {
                                recyclerView.setVisibility(GONE);
                                rootLayout.findViewById(R.id.v_empty_friend).setVisibility(VISIBLE);
                            } else {
                                recyclerView.setVisibility(VISIBLE);
                                rootLayout.findViewById(R.id.v_empty_friend).setVisibility(GONE);
                            }

                            if (adapter.items != null && adapter.items.size() > 0) {
                                InteractionInfo firstItem = adapter.items.get(0);
                            }
                        }
                    }
                });
    }

    private interface InteractionItemListener {
        void onItemClick(int position);

        void onFollowClick(int position);

        void onAddClick(int position);
    }

    private class InteractionAdapter extends RecyclerView.Adapter<InteractionViewHolder> {
        List<InteractionInfo> items = new ArrayList<>();
        private InteractionItemListener listener;

        /**
         * type 1 and type 2 take priority over actionId: a type 1 row always gets the first text,
         * whatever its actionId. Any other type falls through to the actionId checks, and an
         * actionId with no match yields an empty string.
         */
        private String getHintText(int type, int actionId) {
            if (type == 1) {
                return "添加了你的好友，友好回关一下吧";
            } else if (type == 2) {
                return "使用你的邀请码找你啦，聊聊吧";
            } else if (actionId == 1001) {
                return "Ta对你劫了个色，对你感兴趣哦";
            } else if (actionId == 1002) {
                return "Ta抓着对你劫财，星币被抢走了";
            } else if (actionId == 1003) {
                return "Ta抱着你的大腿求关注，去看看吧";
            } else if (actionId == 1004) {
                return "Ta拉着你飞到了天上，一起吹吹风";
            } else if (actionId == 1005) {
                return "Ta用盖章把您拉进队伍啦，去看看吧";
            } else if (actionId == 1008) {
                return "Ta和你来了一段抖肩舞，来聊聊吧";
            } else if (actionId == 1011) {
                return "Ta手捧鲜花向你求婚，好浪漫啊";
            } else if (actionId == 1010) {
                return "Ta想给个公主抱，一起聊聊话题吧";
            } else if (actionId == 2) {
                return "Ta想背着你去环游世界，等你回复";
            }

            return "";
        }

        /**
         * Appends without clearing, so rows accumulate across pages. The whole list is then
         * rebound.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void addItems(List<InteractionInfo> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public InteractionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new InteractionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.unity_item_interaction, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull InteractionViewHolder holder, int position) {
            InteractionInfo item = items.get(position);
            // Avatar loads fit the image to the view, then apply CircleCrop.
            RequestBuilder<?> requestBuilder = Glide.with(getContext())
                    .asBitmap()
                    .fitCenter();
            requestBuilder.load(item.getFromAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.avatar);

            // Status icon by type: 1 and 2 each have their own drawable, and every other type
            // shares the interaction drawable.
            if (item.getType() == 1) {
                holder.statusView.setBackgroundResource(R.drawable.unity_add_friend);
            } else if (item.getType() == 2) {
                holder.statusView.setBackgroundResource(R.drawable.unity_er_wei_ma);
            } else {
                holder.statusView.setBackgroundResource(R.drawable.unity_interaction);
            }

            holder.nickName.setText(item.getFromNickname());
            holder.introduce.setText(getHintText(item.getType(), item.getActionId()));

            // createTimestamp is taken as epoch milliseconds and formatted as a date only, in the
            // device's default time zone. A new formatter is made on every bind.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.date.setText(sdf.format(new Date(item.getCreateTimestamp())));

            // Type 1 rows show only the follow button, and all other rows show only the
            // private-chat button. A follow flag of 0 selects state1, and any other value selects
            // state2.
            holder.privateChatView.setVisibility(item.getType() == 1 ? GONE : VISIBLE);
            holder.followView.setVisibility(item.getType() == 1 ? VISIBLE : GONE);
            if (item.getFollow() == 0) {
                holder.followView.setBackgroundResource(R.drawable.card_follow_state1);
            } else {
                holder.followView.setBackgroundResource(R.drawable.card_follow_state2);
            }

            // These listeners capture the position at bind time. The notifyItemChanged and
            // notifyDataSetChanged calls above rebind the rows, which refreshes the captured
            // positions.
            holder.followView.setOnClickListener(view -> onFollowClicked(position, view));
            holder.avatar.setOnClickListener(view -> onAvatarClicked(position, view));
            holder.privateChatView.setOnClickListener(view -> onPrivateChatClicked(position, view));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setListener(InteractionItemListener interactionItemListener) {
            this.listener = interactionItemListener;
        }

        private void onFollowClicked(int position, View view) {
            if (listener != null) {
                listener.onFollowClick(position);
            }
        }

        /**
         * A private-chat tap is routed to the listener's onAddClick, not to a separate chat
         * method.
         */
        private void onPrivateChatClicked(int position, View view) {
            if (listener != null) {
                listener.onAddClick(position);
            }
        }

        private void onAvatarClicked(int position, View view) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

    }

    private FriendView.FriendDialogCallBack getInteractionCallBack() {
        return null;
    }

    /**
     * Looks up each row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    private static class InteractionViewHolder extends RecyclerView.ViewHolder {
        public View followView;
        public View statusView;
        public ImageView avatar;
        public TextView nickName;
        public TextView introduce;
        public TextView date;
        public View privateChatView;

        public InteractionViewHolder(@NonNull View itemView) {
            super(itemView);

            privateChatView = itemView.findViewById(R.id.v_private_chat);
            avatar = itemView.findViewById(R.id.iv_avatar);
            statusView = itemView.findViewById(R.id.tv_status);
            nickName = itemView.findViewById(R.id.tv_nick_name);
            introduce = itemView.findViewById(R.id.tv_introduce);
            date = itemView.findViewById(R.id.tv_date);
            followView = itemView.findViewById(R.id.tv_follow);
        }
    }
}
