package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;
import com.garvaren.domain.RecommendCommentInfo;
import com.garvaren.manager.ImageLoader;
import com.garvaren.ui.R;

/**
 * Lists the replies of one top-level comment inside its RecommendCommentAdapter row. The last
 * reply carries the "more replies" and "collapse" links of the row.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    /**
     * The comment list's actions. position is the top-level row, subPosition the reply within
     * it, or -1 for the top-level comment itself.
     */
    public interface CommentActionListener {
        void onPraiseClick(int position, int subPosition);

        void onShowMoreClick(int position, RecommendCommentInfo commentInfo, CommentAdapter adapter);

        void onSubItemMoreClick(int position, RecommendCommentInfo commentInfo, CommentAdapter adapter);

        void onResetShowMore(int position, CommentAdapter adapter);

        void onReplyClick(int position, int subPosition, RecommendCommentInfo item);
    }

    private final LayoutInflater inflater;
    private final Context context;
    private final CommentActionListener listener;
    private int position = -1;
    private RecommendCommentInfo parent;
    private long userId;

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the replies of the top-level comment at position; userId marks the author's replies.
     */
    public void bind(int position, RecommendCommentInfo parent, long userId) {
        this.position = position;
        this.parent = parent;
        this.userId = userId;
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(this.inflater.inflate(R.layout.item_recommend_comment_sub, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CommentHolder holder, int subPosition) {
        RecommendCommentInfo item = this.parent.getCommentInfo().get(subPosition);
        ImageLoader.loadCircleImage(this.context, item.getAvatar(), holder.avatarView);
        holder.nickNameView.setText(item.getNickname());
        boolean hasRefer = !TextUtils.isEmpty(item.getReferNickname());
        holder.toView.setVisibility(hasRefer ? View.VISIBLE : View.GONE);
        holder.referNickNameView.setVisibility(hasRefer ? View.VISIBLE : View.GONE);
        holder.referNickNameView.setText(item.getReferNickname());
        holder.contentView.setText(item.getText());
        holder.timeView.setText(AppHelper.formatTimeAgo(item.getCreateTimestamp()));
        holder.praiseView.setBackgroundResource(item.isHasPraised() ? R.drawable.icon_praised : R.drawable.icon_praise);
        holder.praiseCountView.setText("" + item.getPraiseCount());
        holder.authorView.setVisibility(this.userId == item.getUid() ? View.VISIBLE : View.GONE);
        int pos = this.position;
        holder.itemView.setOnClickListener(v -> this.listener.onReplyClick(pos, subPosition, item));
        holder.replyView.setOnClickListener(v -> this.listener.onReplyClick(pos, subPosition, item));
        holder.praiseView.setOnClickListener(v -> this.listener.onPraiseClick(pos, subPosition));
        // The links sit under the last reply only: "more" while the server has more replies.
        boolean isLast = subPosition == getItemCount() - 1;
        holder.showMoreLayout.setVisibility(isLast ? View.VISIBLE : View.GONE);
        holder.showMoreView.setVisibility(this.parent.isHasMore() ? View.VISIBLE : View.GONE);
        holder.showMoreTextView.setVisibility(this.parent.isHasMore() ? View.VISIBLE : View.GONE);
        holder.showMoreView.setOnClickListener(v -> this.listener.onSubItemMoreClick(pos, this.parent, this));
        holder.showMoreTextView.setOnClickListener(v -> this.listener.onSubItemMoreClick(pos, this.parent, this));
        holder.closeView.setOnClickListener(v -> this.listener.onResetShowMore(pos, this));
        holder.closeTextView.setOnClickListener(v -> this.listener.onResetShowMore(pos, this));
    }

    @Override
    public int getItemCount() {
        return this.parent == null ? 0 : this.parent.getCommentInfo().size();
    }

    public class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nickNameView;
        public View toView;
        public TextView referNickNameView;
        public TextView contentView;
        public TextView timeView;
        public TextView replyView;
        public View praiseView;
        public TextView praiseCountView;
        public View authorView;
        public View showMoreLayout;
        public View showMoreView;
        public TextView showMoreTextView;
        public View closeView;
        public TextView closeTextView;

        public CommentHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar_sub);
            nickNameView = itemView.findViewById(R.id.tv_nick_name_sub);
            toView = itemView.findViewById(R.id.v_to_sub);
            referNickNameView = itemView.findViewById(R.id.tv_nick_name2_sub);
            contentView = itemView.findViewById(R.id.tv_content_sub);
            timeView = itemView.findViewById(R.id.tv_time_sub);
            replyView = itemView.findViewById(R.id.tv_replay_sub);
            praiseView = itemView.findViewById(R.id.v_zan_sub);
            praiseCountView = itemView.findViewById(R.id.tv_praise_num_sub);
            authorView = itemView.findViewById(R.id.v_author_sub);
            showMoreLayout = itemView.findViewById(R.id.ll_show_more_sub);
            showMoreView = itemView.findViewById(R.id.v_show_more_sub);
            showMoreTextView = itemView.findViewById(R.id.tv_show_more_str_sub);
            closeView = itemView.findViewById(R.id.v_close_sub);
            closeTextView = itemView.findViewById(R.id.tv_close_str_sub);
        }
    }
}
