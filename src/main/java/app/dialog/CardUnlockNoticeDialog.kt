/*
 * Shows a banner-style notice for a newly unlocked companion at the top of the screen. onCreate
 * inflates the binding, positions the window and then binds content, which also schedules an
 * automatic dismiss on the main thread after ten seconds. Tapping the banner opens the companion's
 * character card when an activity was supplied. Every close goes through the overridden dismiss,
 * so the pending timer is cancelled.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import app.binding.CardUnlockNoticeBinding
import com.garvaren.domain.resp.CardUnlockNoticeBean
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

/**
 * 角色解锁通知弹窗，展示角色解锁信息并支持点击跳转等操作
 */
class CardUnlockNoticeDialog(
    context: Context,
    private val activity: Activity?,
    private val noticeData: CardUnlockNoticeBean,
) : Dialog(context) {

    private lateinit var binding: CardUnlockNoticeBinding
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Checks isShowing because the timer can fire after the dialog has already been closed another
     * way.
     */
    private val dismissRunnable = Runnable {
        // 自动关闭弹窗
        if (isShowing) {
            dismiss()
        }
    }

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = CardUnlockNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindContent()
    }


    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogWindow.setWindowAnimations(R.style.DialogAnimation_SlideTop)

            val params = dialogWindow.attributes
            // Converts 54dp to pixels with rounding: at density 3.0 this is 54*3+0.5 = 162.5,
            // which truncates to a 162 px offset from the top edge.
            val topMargin = (54 * context.resources.displayMetrics.density + 0.5f).toInt()
            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.y = topMargin
            dialogWindow.attributes = params
        }
    }

    private fun bindContent() {
        binding.titleText.text = noticeData.companionName
        binding.subtitleText.text = noticeData.notice
        ImageLoader.loadCircleImage(context, noticeData.companionAvatar, binding.avatarImage)
        binding.noticeRoot.setOnClickListener {
            // 点击后跳转角色卡详情
            activity?.let { AppNavigator.openCharacterCard(it, noticeData.companionUid, 0L) }
            dismiss()
        }
        handler.postDelayed(dismissRunnable, 10_000L)
    }

    override fun dismiss() {
        // Removes the ten-second callback so it cannot run later and the main-thread handler no
        // longer references this dialog.
        handler.removeCallbacks(dismissRunnable)
        super.dismiss()
    }


}
