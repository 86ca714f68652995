/*
 * Shows a list of top-level comments, each with avatar, nickname, text, relative time, praise
 * state and count, an author badge, and a nested RecyclerView of replies driven by a
 * CommentAdapter. Every click is forwarded to one CommentAdapter.CommentActionListener, which is
 * also handed to each nested adapter. The caller loads the data, then calls back into
 * setSubComments, mergeSubComments, addSubComment or resetShowMore. The per-comment
 * hasClickedShowMore flag decides whether the reply list or the expand row is visible, and those
 * methods set it as they change the replies.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import com.garvaren.domain.RecommendCommentInfo;
import com.garvaren.manager.ImageLoader;
import com.garvaren.ui.R;

import java.util.ArrayList;
import java.util.Iterator;

public class RecommendCommentAdapter extends RecyclerView.Adapter<RecommendCommentAdapter.RecommendCommentHolder> {

    private final LayoutInflater inflater;
    /**
     * setComments keeps the caller's list itself, not a copy. After that call, addComments and the
     * sub-comment methods change that caller-held list.
     */
    private ArrayList<RecommendCommentInfo> comments = new ArrayList<>();
    private CommentAdapter.CommentActionListener listener;
    private final Context context;
    /**
     * Comments whose uid equals this value show the author badge, and the value is also passed to
     * every nested adapter. It stays 0 until setUserId is called.
     */
    private long userId;

    public RecommendCommentAdapter(Context context, CommentAdapter.CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecommendCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendCommentHolder(this.inflater.inflate(R.layout.item_recommend_comment, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecommendCommentHolder holder, final int position) {
        RecommendCommentInfo recommendCommentInfo = this.comments.get(position);
        ImageLoader.loadCircleImage(this.context, recommendCommentInfo.getAvatar(), holder.avatarView);
        holder.praiseView.setBackgroundResource(recommendCommentInfo.isHasPraised() ? R.drawable.icon_praised : R.drawable.icon_praise);
        holder.nickNameView.setText(recommendCommentInfo.getNickname());
        holder.contentView.setText(recommendCommentInfo.getText());
        holder.timeView.setText(AppHelper.formatTimeAgo(recommendCommentInfo.getCreateTimestamp()));
        holder.itemView.setOnClickListener(v -> RecommendCommentAdapter.this.onItemClick(position, recommendCommentInfo, v));
        // Each holder creates its nested CommentAdapter once, in its constructor. Binding only
        // points that adapter at this comment, position and userId.
        CommentAdapter subAdapter = (CommentAdapter) holder.subCommentList.getAdapter();
        if (subAdapter != null) {
            subAdapter.bind(position, recommendCommentInfo, this.userId);
        }
        holder.praiseView.setOnClickListener(v -> RecommendCommentAdapter.this.onPraiseClick(position, v));
        // The expand target and the count label report different listener events:
        // onSubItemMoreClick and onShowMoreClick.
        holder.showMoreView.setOnClickListener(v -> RecommendCommentAdapter.this.onSubItemAddClick(position, recommendCommentInfo, subAdapter, v));
        holder.showMoreTextView.setOnClickListener(v -> RecommendCommentAdapter.this.onShowMoreClick(position, recommendCommentInfo, subAdapter, v));
        holder.praiseCountView.setText("" + recommendCommentInfo.getPraiseCount());
        holder.authorView.setVisibility(this.userId == recommendCommentInfo.getUid() ? View.VISIBLE : View.GONE);
        // Once the comment is expanded, the reply list shows and the expand row hides. Otherwise
        // replies stay hidden and the expand row appears only for a nonzero count. For example, a
        // count of 3 not yet expanded shows the row labelled with 3 replies.
        if (recommendCommentInfo.isHasClickedShowMore()) {
            holder.showMoreLayout.setVisibility(View.GONE);
            holder.subCommentList.setVisibility(View.VISIBLE);
        } else {
            if (recommendCommentInfo.getCommentCount() == 0) {
                holder.showMoreLayout.setVisibility(View.GONE);
            } else {
                holder.showMoreLayout.setVisibility(View.VISIBLE);
            }
            holder.subCommentList.setVisibility(View.GONE);
        }
        // The label is filled in even when its row is hidden, so it is already correct if the row
        // later becomes visible.
        holder.showMoreTextView.setText("展开" + recommendCommentInfo.getCommentCount() + "条回复");
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    /**
     * Null input is ignored. Otherwise the items are appended and the whole list is redrawn.
     */
    public void addComments(ArrayList<RecommendCommentInfo> comments) {
        if (comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list with the given comment first, so every existing item moves down one
     * position.
     */
    public void prependComment(RecommendCommentInfo comment) {
        ArrayList<RecommendCommentInfo> p = new ArrayList<>();
        p.add(comment);
        p.addAll(this.comments);
        this.comments = p;
        notifyDataSetChanged();
    }

    // Appends only the sub-comments whose id is not already present
    public void mergeSubComments(int position, ArrayList<RecommendCommentInfo> comments) {
        ArrayList<RecommendCommentInfo> result2 = new ArrayList();
        ArrayList<RecommendCommentInfo> result1 = this.comments.get(position).getCommentInfo();
        // Example: existing reply ids 1 and 2 with incoming ids 2 and 3 append only 3. Ids are
        // checked only against the replies present before this call.
        for (RecommendCommentInfo old : comments) {
            boolean isExit = false;
            for (RecommendCommentInfo item : result1) {
                if(old.getId() == item.getId()){
                    isExit = true;
                    break;
                }
            }
            if(!isExit){
                result2.add(old);
            }
        }
         // Matches are collected first and appended after the scan, because appending to result1
         // while it is being iterated would throw.
         this.comments.get(position).getCommentInfo().addAll(result2);
        this.comments.get(position).setHasClickedShowMore(true);
        notifyItemChanged(position);
    }

    /**
     * Adds one reply and raises commentCount by one, so the expand label and the visibility check
     * match the new total.
     */
    public void addSubComment(int position, RecommendCommentInfo comment) {
        this.comments.get(position).getCommentInfo().add(comment);
        this.comments.get(position).setCommentCount(this.comments.get(position).getCommentCount() + 1);
        notifyItemChanged(position);
    }

    public RecommendCommentInfo getComment(int position) {
        return this.comments.get(position);
    }

    /**
     * Returns the live list, so changes made through it affect what the adapter shows.
     */
    public ArrayList<RecommendCommentInfo> getComments() {
        return this.comments;
    }

    private void onItemClick(int position, RecommendCommentInfo commentInfo, View view) {
        // Taps on a top-level comment pass -1 as the listener's second argument.
        this.listener.onReplyClick(position, -1, commentInfo);
    }

    private void onPraiseClick(int position, View view) {
        this.listener.onPraiseClick(position, -1);
    }

    private void onSubItemAddClick(int position, RecommendCommentInfo commentInfo, CommentAdapter adapter, View view) {
        this.listener.onSubItemMoreClick(position, commentInfo, adapter);
    }

    private void onShowMoreClick(int position, RecommendCommentInfo commentInfo, CommentAdapter adapter, View view) {
        this.listener.onShowMoreClick(position, commentInfo, adapter);
    }

    /**
     * Positions out of range are ignored. Otherwise paging restarts at index 0 with hasMore set,
     * and isVisible decides whether the reply list is shown after the refresh.
     */
    public void resetShowMore(int position, boolean isVisible) {
        if (position < 0 || position >= this.comments.size()) {
            return;
        }
        this.comments.get(position).setStartIndex(0);
        this.comments.get(position).setHasMore(true);
        this.comments.get(position).setHasClickedShowMore(isVisible);
        notifyItemChanged(position);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setComments(ArrayList<RecommendCommentInfo> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Replaces the reply list outright and marks the comment expanded. mergeSubComments, by
     * contrast, keeps the existing replies.
     */
    public void setSubComments(int position, ArrayList<RecommendCommentInfo> comments) {
        this.comments.get(position).setCommentInfo(comments);
        this.comments.get(position).setHasClickedShowMore(true);
        notifyItemChanged(position);
    }

    /**
     * An inner class so that its constructor can reach the outer adapter's context and listener
     * when building the nested list.
     */
    public class RecommendCommentHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public LinearLayout showMoreLayout;
        public TextView contentView;
        public View praiseView;
        public TextView nickNameView;
        public TextView praiseCountView;
        public RecyclerView subCommentList;
        public View authorView;
        public View showMoreView;
        public TextView showMoreTextView;
        public TextView timeView;
        public TextView replyView;

        public RecommendCommentHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            showMoreTextView = (TextView) itemView.findViewById(R.id.tv_show_more_str);
            replyView = (TextView) itemView.findViewById(R.id.tv_replay);
            praiseCountView = (TextView) itemView.findViewById(R.id.tv_praise_num);
            praiseView = itemView.findViewById(R.id.v_zan);
            authorView = itemView.findViewById(R.id.v_author);
            showMoreView = itemView.findViewById(R.id.v_show_more);
            showMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_more1);
            subCommentList = (RecyclerView) itemView.findViewById(R.id.rc_sub_item);
            // Each nested list gets a vertical layout manager and its own CommentAdapter that
            // shares the outer listener.
            LinearLayoutManager layoutManager = new LinearLayoutManager(RecommendCommentAdapter.this.context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            subCommentList.setLayoutManager(layoutManager);
            subCommentList.setAdapter(new CommentAdapter(RecommendCommentAdapter.this.context, RecommendCommentAdapter.this.listener));
        }
    }


}
