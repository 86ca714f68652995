/*
 * Shows the latest replies to the user as a list, each row combining the replier's name, avatar
 * and avatar frame, the reply text, a relative time and the avatar of the companion the reply
 * belongs to. Replier fields fall back to companion fields when missing, and missing images are
 * cleared so reused rows do not keep an earlier row's picture. Tapping a row builds a reply notice
 * from the item plus the current login's uid and opens the companion screen with it.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.InteractionMessageItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.resp.LatestInteraction
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.IntentRouter
import com.garvaren.ui.R
import app.util.AppHelper
import app.util.UserPrefs
import java.util.Date

/**
 * 最近互动列表适配器
 *
 */
class InteractionAdapter(
    context: Context
) : BaseBindingAdapter<LatestInteraction, InteractionMessageItemBinding>(context) {

    /**
     * Every view is written on every bind, including clearing images, because rows are reused for
     * different items.
     */
    override fun bindItem(binding: InteractionMessageItemBinding, item: LatestInteraction, position: Int) {
        // 回复者昵称（优先Replier字段，兼容Companion字段）
        val replierName = item.replierNickname ?: item.companionNickname ?: ""
        // Name resolution: replierNickname first, then companionNickname, otherwise an empty
        // string.
        binding.tvReplierName.text = replierName

        // 回复内容
        binding.tvReplyContent.text = context.getString(R.string.msg_interaction_reply_you) + (item.replyContent ?: "")

        // 时间
        if (item.createTimestamp > 0) {
            // createTimestamp is treated as epoch milliseconds; zero or negative values fall to
            // the "just now" text instead.
            val createTime = Date(item.createTimestamp)
            binding.tvTime.text = AppHelper.formatRelativeTime(createTime)
        } else {
            binding.tvTime.text = context.getString(R.string.msg_interaction_time_just_now)
        }

        // 回复者头像（优先Replier字段）
        val replierAvatar = item.replierAvatar ?: item.companionAvatar
        // An empty URL is treated like null, so the avatar is cleared rather than loaded.
        if (!replierAvatar.isNullOrEmpty()) {
            ImageLoader.loadCircleImage(
                context,
                replierAvatar,
                binding.ivReplierAvatar
            )
        } else {
            binding.ivReplierAvatar.setImageDrawable(null)
        }

        // 头像框
        val frameUrl = item.replierAvatarFrameUrl
        // Only a null URL hides the frame; any non-null value is loaded and shown.
        if (frameUrl != null) {
            ImageLoader.loadCircleImage(
                context,
                frameUrl,
                binding.ivReplierAvatarFrame
            )
            binding.ivReplierAvatarFrame.visibility = View.VISIBLE
        } else {
            binding.ivReplierAvatarFrame.visibility = View.GONE
        }

        // 动态发布者头像
        val companionAvatar = item.companionAvatar
        if (!companionAvatar.isNullOrEmpty()) {
            // The 8dp corner radius is converted to pixels for the current screen density before
            // loading.
            ImageLoader.loadRoundedCornersImage(
                context,
                companionAvatar,
                SizeUtils.dp2px(8f),
                binding.ivCompanionAvatar
            )
        } else {
            binding.ivCompanionAvatar.setImageDrawable(null)
        }

        // 点击事件
        binding.root.setOnClickListener {
            // 构建回复数据
            val loginInfo = UserPrefs.getLoginInfo()
            // The logged-in uid is read at click time and used as receiver, while nullable reply
            // fields are replaced with empty strings.
            val replyData = CommentNoticeBean(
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
            // The companion uid is passed both here and inside the notice, as strings converted
            // from the item's values.
            IntentRouter.openLoveCompanionsWithNotice(
                context,
                item.companionUid.toString(),
                true,
                replyData
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): InteractionMessageItemBinding {
        return InteractionMessageItemBinding.inflate(inflater, parent, false)
    }
}
