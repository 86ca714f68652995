/*
 * Binds the latest replies into rows that show the replier, the reply text, a relative time,
 * avatars and the companion image. Each text field falls back to a default when it is null. Each
 * image is cleared or hidden when its URL is missing, so a recycled row does not keep the previous
 * item's picture. Tapping a row builds a CommentNoticeBean from the item and the logged-in user
 * and opens the companion page at that comment.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InteractionMessageItemBinding
import app.util.AppHelper
import app.util.UserPrefs
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.LatestInteraction
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import java.util.Date

/**
 * 最新互动列表适配器
 */
class LatestInteractionAdapter(context: Context) :
    BaseBindingAdapter<LatestInteraction, InteractionMessageItemBinding>(context) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): InteractionMessageItemBinding {
        return InteractionMessageItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(
        binding: InteractionMessageItemBinding,
        item: LatestInteraction,
        position: Int
    ) {
        // 设置用户昵称
        binding.tvReplierName.text = item.replierNickname ?: item.companionNickname ?: ""

        // 设置回复内容
        val replyPrefix = context.getString(R.string.msg_interaction_reply_you)
        // The prefix is a localized string. A null reply leaves only the prefix.
        binding.tvReplyContent.text = "$replyPrefix${item.replyContent ?: ""}"

        // 设置时间（显示相对时间）
        if (item.createTimestamp > 0) {
            // The timestamp goes straight into Date, so it is read as epoch milliseconds. A value
            // of zero or below shows the just-now text instead.
            binding.tvTime.text = AppHelper.formatRelativeTime(Date(item.createTimestamp))
        } else {
            binding.tvTime.text = context.getString(R.string.msg_interaction_time_just_now)
        }

        // 加载头像（优先使用回复人头像，没有则使用角色头像）
        val avatarUrl = item.replierAvatar ?: item.companionAvatar
        // The Elvis fallback applies only to null. An empty replier avatar is kept, so the image
        // is cleared rather than replaced by the companion avatar.
        if (avatarUrl.isNullOrEmpty()) {
            binding.ivReplierAvatar.setImageDrawable(null)
        } else {
            ImageLoader.loadCircleImage(
                context,
                avatarUrl,
                binding.ivReplierAvatar
            )
        }

        // 加载回复人头像框
        val replierAvatarFrameUrl = item.replierAvatarFrameUrl
        // The frame is hidden only for null. Any non-null URL, including an empty one, shows the
        // view and is passed to the loader.
        if (replierAvatarFrameUrl == null) {
            binding.ivReplierAvatarFrame.visibility = View.GONE
        } else {
            binding.ivReplierAvatarFrame.visibility = View.VISIBLE
            ImageLoader.loadCircleImage(
                context,
                replierAvatarFrameUrl,
                binding.ivReplierAvatarFrame
            )
        }

        // 加载角色头像（圆角矩形）
        val companionAvatarUrl = item.companionAvatar
        if (companionAvatarUrl.isNullOrEmpty()) {
            binding.ivCompanionAvatar.setImageDrawable(null)
        } else {
            // The 8dp corner radius is converted to pixels before loading.
            ImageLoader.loadRoundedCornersImage(
                context,
                companionAvatarUrl,
                SizeUtils.dp2px(8f),
                binding.ivCompanionAvatar
            )
        }

        // 点击打开对应角色页面的评论详情
        binding.root.setOnClickListener {
            // Login info is read when the row is tapped, not when it is bound, so the uid is that
            // of the user logged in at tap time.
            val loginInfo = UserPrefs.getLoginInfo()
            // receiverUid is the current user. Missing text fields become empty strings, and title
            // is always empty.
            val commentNoticeBean = CommentNoticeBean(
                replierUid = item.replierUid.toString(),
                receiverUid = loginInfo.uid.toString(),
                companionUid = item.companionUid.toString(),
                originalCommentId = item.originalCommentId,
                replyCommentId = item.replyCommentId,
                replyContent = item.replyContent ?: "",
                replierNickname = item.replierNickname ?: "",
                replierAvatar = item.replierAvatar ?: "",
                title = ""
            )
            AppNavigator.openCompanionWithComment(
                context,
                item.companionUid.toString(),
                true,
                commentNoticeBean
            )
        }
    }
}
