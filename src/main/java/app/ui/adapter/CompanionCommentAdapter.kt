/*
 * Binds comment rows, each with an optional inline list of reply rows built from the comment
 * entity's topReplies. bindItem fills the comment views, rebuilds llActions only while the
 * entity's isExpanded flag is set, and then chooses the footer (llBottom) and collapse (llTop)
 * controls from isExpanded, replyCount, topReplies and hasMoreReplies. Expand and collapse taps
 * change item.isExpanded on the entity itself, and then either ask the host through onLoadReplies
 * or rebind with notifyItemChanged. All other taps go out through the nullable callback
 * properties, where a null reply means the comment row itself.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.TimeUtils
import com.garvaren.domain.resp.CompanionCommentEntity
import com.garvaren.domain.resp.CompanionReplyEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import app.binding.CompanionCommentItemBinding
import app.binding.LoveCompanionReplyBinding

/**
 * 伴侣评论列表适配器。
 */
class CompanionCommentAdapter(
    context: Context,
    private val currentUserId: Long
) : BaseBindingAdapter<CompanionCommentEntity, CompanionCommentItemBinding>(context) {

    /**
     * Receives the comment id and the adapter position captured at bind time. It fires when a
     * collapsed comment with no cached replies is expanded, and on every "expand more" tap.
     * Fetched replies show only after topReplies is updated and the position is rebound.
     */
    var onLoadReplies: ((commentId: Long, position: Int) -> Unit)? = null
    var onItemClick: ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)? = null
    var onItemLongClick: ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)? = null
    /**
     * Also receives the tapped view, which is the avatar or badge of either the comment or a
     * reply.
     */
    var onUserClick: ((view: View, comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)? =
        null
    var onActionClick: ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)? = null

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): CompanionCommentItemBinding {
        // Passing false keeps the row out of parent; parent only supplies the layout params.
        return CompanionCommentItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(
        binding: CompanionCommentItemBinding,
        item: CompanionCommentEntity,
        position: Int
    ) {
        binding.entity = item
        // Runs the binding expressions now instead of on the next frame, so a recycled row never
        // shows the previous entity's values.
        binding.executePendingBindings()

        binding.tvTag.visibility = if (item.isOwner) View.VISIBLE else View.GONE
        binding.vBottom.visibility = if (item.isMember) View.VISIBLE else View.GONE
        ImageLoader.loadCircleImage(binding.ivAvatar.context, item.avatar, binding.ivAvatar)
        // The badge shows only when avatarFrameUrl is non-null. It is hidden explicitly because a
        // recycled row keeps the visibility from its last bind.
        item.avatarFrameUrl?.let {
            ImageLoader.loadImageNoFade(binding.ivBadge.context, it, binding.ivBadge)
            binding.ivBadge.visibility = View.VISIBLE
        } ?: run {
            binding.ivBadge.visibility = View.GONE
        }
        binding.tvLocation.text = TimeUtils.getFriendlyTimeSpanByNow(item.createTimestamp)
        binding.tvReply.text = "Lv." + item.level
        val companionHouseLevel = item.companionHouseLevel
        // A null, zero or negative level hides rlContent. A level of 3, for example, shows "Lv.3".
        if (companionHouseLevel != null && companionHouseLevel > 0) {
            binding.rlContent.visibility = View.VISIBLE
            binding.tvLike.text = "Lv.${companionHouseLevel}"
        } else {
            binding.rlContent.visibility = View.GONE
        }

        // The avatar and the badge report the same event, with a null reply.
        binding.ivAvatar.setOnClickListener { view ->
            onUserClick?.invoke(view, item, null)
        }
        binding.ivBadge.setOnClickListener { view ->
            onUserClick?.invoke(view, item, null)
        }
        binding.vDivider.setBackgroundResource(
            if (item.liked) R.drawable.icon_praised else R.drawable.icon_praise
        )
        binding.tvReplyCount.visibility = if (item.likeCount > 0) View.VISIBLE else View.GONE

        // Rows are recycled, so without this the reply views from earlier binds would pile up.
        binding.llActions.removeAllViews()
        val topReplies = item.topReplies
        val isExpanded = item.isExpanded
        // The reply list stays hidden while collapsed, or when nothing is cached, even if
        // replyCount is above zero.
        if (!isExpanded || topReplies.isNullOrEmpty()) {
            binding.llActions.visibility = View.GONE
        } else {
            binding.llActions.visibility = View.VISIBLE
            val inflater = LayoutInflater.from(context)
            topReplies.forEach { reply ->
                val replyBinding = LoveCompanionReplyBinding.inflate(
                    inflater,
                    binding.llActions,
                    false
                )
                // Shown only on replies written by currentUserId.
                replyBinding.likeCountText.visibility =
                    if (reply.userUid == currentUserId) View.VISIBLE else View.GONE
                replyBinding.companionReply = reply
                replyBinding.executePendingBindings()
                val replyToName = reply.replyToNickname
                // When there is a reply-to name, footerText and topDivider are shown. timeText is
                // hidden in both branches.
                if (!replyToName.isNullOrEmpty()) {
                    replyBinding.footerText.visibility = View.VISIBLE
                    replyBinding.footerText.text = reply.replyToNickname
                    replyBinding.topDivider.visibility = View.VISIBLE
                    replyBinding.timeText.visibility = View.GONE
                } else {
                    replyBinding.footerText.visibility = View.GONE
                    replyBinding.topDivider.visibility = View.GONE
                    replyBinding.timeText.visibility = View.GONE
                }
                ImageLoader.loadCircleImage(binding.ivAvatar.context, reply.avatar, replyBinding.avatarImage)
                replyBinding.bottomDivider.visibility = if (reply.isMember) View.VISIBLE else View.GONE
                val replyHouseLevel = reply.companionHouseLevel
                if (replyHouseLevel != null && replyHouseLevel > 0) {
                    replyBinding.leftContainer.visibility = View.VISIBLE
                    replyBinding.cityText.text = "Lv.$replyHouseLevel"
                } else {
                    replyBinding.leftContainer.visibility = View.GONE
                }
                replyBinding.followButton.text = "Lv." + reply.level
                val frameUrl = reply.avatarFrameUrl
                if (frameUrl != null) {
                    ImageLoader.loadImageNoFade(replyBinding.badgeImage.context, frameUrl, replyBinding.badgeImage)
                    replyBinding.badgeImage.visibility = View.VISIBLE
                } else {
                    replyBinding.badgeImage.visibility = View.GONE
                }
                replyBinding.subText.text = TimeUtils.getFriendlyTimeSpanByNow(reply.createTimestamp)
                replyBinding.divider.setBackgroundResource(
                    if (reply.liked) R.drawable.icon_praised else R.drawable.icon_praise
                )
                replyBinding.avatarImage.setOnClickListener { view ->
                    onUserClick?.invoke(view, item, reply)
                }
                replyBinding.badgeImage.setOnClickListener { view ->
                    onUserClick?.invoke(view, item, reply)
                }
                replyBinding.statusText.visibility = if (reply.likeCount > 0) View.VISIBLE else View.GONE
                // The root and detailText share one listener, while contentLayout, which has its
                // own listener, reports onActionClick instead.
                val replyClickListener = View.OnClickListener { view ->
                    onItemClick?.invoke(item, reply)
                }
                replyBinding.root.setOnClickListener(replyClickListener)
                replyBinding.detailText.setOnClickListener(replyClickListener)
                replyBinding.contentLayout.setOnClickListener { view ->
                    onActionClick?.invoke(item, reply)
                }
                replyBinding.root.setOnLongClickListener { view ->
                    onItemLongClick?.invoke(item, reply)
                    // Returning true consumes the long press, so no click follows it.
                    true
                }
                // Reply rows are appended in topReplies order.
                binding.llActions.addView(replyBinding.root)
            }
        }
        val totalReply = item.replyCount
        val topReplyCount = topReplies?.size ?: 0
        // For example, replyCount 10 with 3 cached replies leaves 7 hidden. The count goes
        // negative if more replies are cached than replyCount reports, and then "expand more" is
        // not offered.
        val hiddenReplyCount = totalReply - topReplyCount
        if (!isExpanded) {
            if (totalReply > 0) {
                binding.llBottom.visibility = View.VISIBLE
                // Shows the total count, so replyCount 5 formats the string with "5".
                binding.tvContent.text = context.getString(
                    R.string.companion_comment_reply_count,
                    totalReply.toString()
                )
                binding.ivMore.rotation = 0f
                // isExpanded is set before the request, so the rebind the host makes after loading
                // draws the reply list. If replies are already cached, only a local rebind is
                // needed.
                binding.llBottom.setOnClickListener { view ->
                    item.isExpanded = true
                    // Replies not loaded yet: request them, otherwise just show the cached ones
                    if (topReplies.isNullOrEmpty()) {
                        onLoadReplies?.invoke(item.commentId, position)
                    } else {
                        notifyItemChanged(position)
                    }
                }
            } else {
                binding.llBottom.visibility = View.GONE
            }
            // Collapse is pointless while collapsed, so llTop is always hidden in this branch.
            binding.llTop.visibility = View.GONE
        } else {
            // The adapter keeps no paging state. Each "expand more" tap sends the same commentId
            // and position, and the host decides what to fetch.
            if (item.hasMoreReplies && hiddenReplyCount > 0) {
                binding.llBottom.visibility = View.VISIBLE
                binding.tvContent.text = context.getString(R.string.companion_comment_expand_more)
                binding.ivMore.rotation = 0f
                binding.llBottom.setOnClickListener { view ->
                    onLoadReplies?.invoke(item.commentId, position)
                }
            } else {
                binding.llBottom.visibility = View.GONE
            }

            // Collapsing keeps topReplies on the entity, so the next expand takes the
            // notifyItemChanged path instead of reloading.
            if (!topReplies.isNullOrEmpty()) {
                binding.llTop.visibility = View.VISIBLE
                binding.llTop.setOnClickListener { view ->
                    item.isExpanded = false
                    notifyItemChanged(position)
                }
            } else {
                binding.llTop.visibility = View.GONE
            }
        }

        // On the comment row, taps on root and tvAge report onItemClick(item, null), while llReply
        // reports onActionClick.
        val itemClickListener = View.OnClickListener { view ->
            onItemClick?.invoke(item, null)
        }
        binding.root.setOnClickListener(itemClickListener)
        binding.tvAge.setOnClickListener(itemClickListener)
        binding.llReply.setOnClickListener { view ->
            onActionClick?.invoke(item, null)
        }
        binding.root.setOnLongClickListener { view ->
            onItemLongClick?.invoke(item, null)
            // This consumes the long press in the same way as on reply rows.
            true
        }
    }

    /**
     * Returns the current handler, which may be null.
     */
    fun getItemClickListener(): ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)? {
        return onItemClick
    }

    // the property onLoadReplies has the JVM setter of this name
    @JvmName("setOnLoadRepliesCallback")
    fun setOnLoadReplies(listener: ((commentId: Long, position: Int) -> Unit)?) {
        // From Kotlin this has the same effect as assigning the property. Java callers reach it as
        // setOnLoadRepliesCallback.
        this.onLoadReplies = listener
    }

    // the property onItemClick has the JVM setter of this name
    @JvmName("setOnItemClickCallback")
    fun setOnItemClick(listener: ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)?) {
        // Java callers reach it as setOnItemClickCallback.
        this.onItemClick = listener
    }

    // the property onItemLongClick has the JVM setter of this name
    @JvmName("setOnItemLongClickCallback")
    fun setOnItemLongClick(listener: ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)?) {
        // Java callers reach it as setOnItemLongClickCallback.
        this.onItemLongClick = listener
    }

    // the property onUserClick has the JVM setter of this name
    @JvmName("setOnUserClickCallback")
    fun setOnUserClick(listener: ((view: View, comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)?) {
        // Java callers reach it as setOnUserClickCallback.
        this.onUserClick = listener
    }

    // the property onActionClick has the JVM setter of this name
    @JvmName("setOnActionClickCallback")
    fun setOnActionClick(listener: ((comment: CompanionCommentEntity, reply: CompanionReplyEntity?) -> Unit)?) {
        // Java callers reach it as setOnActionClickCallback.
        this.onActionClick = listener
    }
}
