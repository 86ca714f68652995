package app.ui.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.view.isVisible

import app.binding.PopupCommentUserInfoBinding
import toast.ToastUtil
import app.util.UserPrefs

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.garvaren.domain.resp.CompanionCommentEntity
import com.garvaren.domain.resp.CompanionReplyEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.AppNavigator

/**
 * Shows the user card for a comment, or for a reply when one is given.
 */
class CompanionCommentPopup(private val context: Context) : PopupWindow(context) {
    private val binding: PopupCommentUserInfoBinding = PopupCommentUserInfoBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = SizeUtils.dp2px(75f)
        setBackgroundDrawable(ColorDrawable(0))
        // Outside touches and the back key dismiss the popup.
        isOutsideTouchable = true
        isFocusable = true
    }

    fun showAtAnchor(anchor: View, comment: CompanionCommentEntity, entity: CompanionReplyEntity?) {
        // 根据是否为回复数据，设置对应的用户数据
        val uid = entity?.userUid ?: comment.userUid
        val name = entity?.nickname ?: comment.nickname
        val avatar = entity?.avatar ?: comment.avatar
        val avatarFrame = entity?.avatarFrameUrl ?: comment.avatarFrameUrl
        val level = entity?.level ?: comment.level
        val isMember = entity?.isMember ?: comment.isMember
        // Once the reply has a uid, its house level is used even when null, with no fallback to
        // the comment.
        val houseLevel = if (entity?.userUid != null) entity.companionHouseLevel else comment.companionHouseLevel
        var agentUid = entity?.agentUid ?: comment.agentUid
        val companionUid = entity?.companionUid ?: comment.companionUid

        // 初始化用户信息和头像
        binding.vVip.isVisible = isMember
        binding.tvName.text = name
        binding.tvLevel.text = "Lv.$level"
        // A null or non-positive house level hides the row.
        if (houseLevel != null && houseLevel > 0) {
            binding.rlHouseLevel.isVisible = true
            binding.tvHouseLevel.text = "Lv.$houseLevel"
        } else {
            binding.rlHouseLevel.isVisible = false
        }
        ImageLoader.loadCircleImage(context, avatar, binding.ivAvatar)
        if (!avatarFrame.isNullOrEmpty()) {
            ImageLoader.loadImageNoFade(context, avatarFrame, binding.lavAvatarFrame)
            binding.lavAvatarFrame.isVisible = true
        } else {
            binding.lavAvatarFrame.isVisible = false
        }

        binding.btnGo.setOnClickListener {
            dismiss()
            val userInfo = UserPrefs.getLoginInfo()
            // For the logged-in user's own card, the agent id comes from the login info. Uids are
            // compared as strings.
            agentUid = if(uid.toString() == userInfo.uid.toString()){
                userInfo.agentId.toString()
            }else{
                agentUid
            }
            // Null, empty or "0" means no agent, so a toast is shown instead of navigating.
            if (agentUid.isNullOrEmpty() || agentUid == "" || agentUid == "0") {
                ToastUtil.show("Ta还没有自己的Mossie哦")
            } else {
                AppNavigator.openHrUnityWithParams(userInfo, uid.toString(), avatar, agentUid, companionUid.toString())
            }
        }

        // Measure the popup view to get the necessary dimensions
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
        )
        // Uses the window's fixed height rather than the measured content height.
        val popupHeight = height // Height of the popup window

        // The anchor view's location on the screen
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val anchorX = anchorLocation[0]
        val anchorY = anchorLocation[1]
        val anchorHeight = anchor.height

        // The height of the screen
        val screenHeight = ScreenUtils.getScreenHeight()

        // Calculate the required space below the anchor view
        val requiredSpace = popupHeight + SizeUtils.dp2px(5f)

        // Calculate the available space below the anchor view
        val availableSpaceBelow = screenHeight - (anchorY + anchorHeight)

        // Determine whether to show the popup below or above the anchor view
        val yOffset = if (availableSpaceBelow < requiredSpace) {
            // There is not enough space below, show the popup above
            -popupHeight - anchorHeight - SizeUtils.dp2px(5f)
        } else {
            // There is enough space below, show the popup below
            SizeUtils.dp2px(5f) // 5dp offset below the anchor
        }

        // Calculate the x offset to align the popup with 15dp padding from the left edge of the screen
        val xOffset = SizeUtils.dp2px(15f) - anchorX

        // Show the popup window at the calculated location
        showAsDropDown(anchor, xOffset, yOffset)
    }
}
