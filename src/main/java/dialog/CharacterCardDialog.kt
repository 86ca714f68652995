/*
 * Shows a full-screen dialog with a transparent background for one character card. onCreate
 * inflates the layout, sizes the window, then fills in the card text, image, optional video and
 * button labels. When the card has a video URL, the player streams it through the proxy cache, and
 * a state listener swaps between the still image and the video. Callers register the collapse and
 * use callbacks with the setters. Each button runs its callback and then dismisses, and dismissal
 * first tries to release the player.
 */
package dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.binding.BuyCardSuccessDialogBinding
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.manager.ImageLoader
import videocache.ProxyCacheManager
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * isGained chooses between the animation path and the collapse/equip labels, and isWearing only
 * picks the equip label. A null card leaves the name, image and video views untouched.
 */
class CharacterCardDialog(
    context: Context,
    private val isGained: Boolean,
    private val isWearing: Boolean,
    private val card: CharacterCardItem?
) : Dialog(context) {

    private lateinit var binding: BuyCardSuccessDialogBinding
    private var onCollapse: (() -> Unit)? = null
    private var onUse: (() -> Unit)? = null

    /** 是否为佩戴状态 */
    fun isWearing(): Boolean = isWearing

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = BuyCardSuccessDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindListeners()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Matching both dimensions makes the root view cover the screen, so taps outside the
            // card box land on root and dismiss.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = android.view.Gravity.CENTER
            }
        }
    }

    private fun bindListeners() {
        binding.root.setOnClickListener { dismissOnClick(it) }
        // Consumes clicks on the card box so they never reach the root's dismiss listener.
        binding.clBox.setOnClickListener { onBlankClick(it) }

        card?.let { item ->
            binding.tvCardName.text = item.cardName
            binding.tvRoleName.text = item.companionName

            val imageUrl = item.imageUrl
            ImageLoader.loadImageNoFade(context, imageUrl, binding.ivCard)

            if (item.videoUrl.isNotEmpty()) {
                // Both views stay visible until playback starts, so the image covers the gap while
                // the video loads. STATE_PLAYING hides the image, and completion hides the player
                // and shows the image again.
                binding.ivCard.visibility = View.VISIBLE
                binding.player.visibility = View.VISIBLE
                binding.player.setScreenScaleType(BaseVideoView.SCREEN_SCALE_CENTER_CROP)
                binding.player.setLooping(false)
                binding.player.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                    override fun onPlayerStateChanged(playerState: Int) {}
                    override fun onPlayStateChanged(playState: Int) {
                        when (playState) {
                            BaseVideoView.STATE_PLAYING -> binding.ivCard.visibility = View.GONE
                            BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                                binding.player.visibility = View.GONE
                                binding.ivCard.visibility = View.VISIBLE
                            }
                        }
                    }
                })
                // The player is given the URL returned by the proxy cache manager rather than
                // item.videoUrl itself.
                val proxyUrl = ProxyCacheManager.getProxy(context).getProxyUrl(item.videoUrl)
                binding.player.setUrl(proxyUrl)
                binding.player.start()
            } else {
                binding.player.visibility = View.GONE
                binding.ivCard.visibility = View.VISIBLE
            }
        }

        // 新获得卡牌时播放动画；否则改按钮文字
        if (!isGained) {
            binding.boxAnim.setAnimation("lottie/box_result.json")
            binding.boxAnim.playAnimation()
            binding.lottieCardCover.setAnimation("lottie/get_card.json")
            binding.lottieCardCover.playAnimation()
        } else {
            // Both branches attach the same click handlers below, so the caller's onUse callback
            // must decide what equipping or removing means.
            binding.tvAccept.text = "收起"
            binding.tvEquip.text = if (isWearing) "卸下" else "使用装扮"
        }

        binding.tvAccept.setOnClickListener { onCollapseClick(it) }
        binding.tvEquip.setOnClickListener { onUseClick(it) }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    private fun onBlankClick(view: View) {
        // 点击卡牌区域不关闭
    }

    private fun onCollapseClick(view: View) {
        onCollapse?.invoke()
        dismiss()
    }

    private fun onUseClick(view: View) {
        onUse?.invoke()
        dismiss()
    }

    fun setOnCollapse(listener: (() -> Unit)?) {
        onCollapse = listener
    }

    fun setOnUse(listener: (() -> Unit)?) {
        onUse = listener
    }

    override fun dismiss() {
        // binding is lateinit, so dismissing before onCreate throws here. Catching the exception
        // keeps super.dismiss() reachable.
        try {
            binding.player.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.dismiss()
    }
}
