/*
 * Runs a treasure-box lottery in a bottom sheet: the user picks a single draw or a ten-draw,
 * confirms a server-supplied tip if there is one, and requestDraw posts the draw count to the
 * lottery endpoint. A loading flag blocks overlapping requests. On success, keys and tips are
 * replaced from the response, a one-shot opening animation plays, and the reward dialog follows.
 * On code -550015, the cleared tip is restored and the charge dialog opens once, after which
 * retryPendingDraw repeats the same kind of draw.
 */
package app.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.http.ApiResponse
import app.http.ResponseCallback
import app.binding.DialogTreasureBoxBinding
import app.http.ApiClient
import toast.ToastUtil
import app.util.UserPrefs
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.TreasureBoxInfo
import com.garvaren.domain.resp.TreasureRewardItem
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.SoundManager
import com.garvaren.ui.R
import com.garvaren.unity.HRUnityActivity
import org.greenrobot.eventbus.EventBus

/**
 * 宝箱抽奖弹窗
 */
class TreasureBoxDialog(
    context: Context,
    private val boxInfo: TreasureBoxInfo
) : Dialog(context) {

    /**
     * Corner radius in pixels for both button backgrounds. It stays 0 until onCreate sets it to
     * 27dp (81 px at density 3.0), so it must be assigned before initViews builds the selectors.
     */
    private var cornerRadius = 0f
    // 保存tip用于余额不足时恢复
    private var savedTenDrawTip = ""
    /**
     * Holds the single-draw tip that is blanked on confirmation, so the -550015 branch can restore
     * it and the confirmation is asked again on the next attempt.
     */
    private var savedOnceDrawTip = ""

    init {
        setCanceledOnTouchOutside(true)
    }

    private lateinit var binding: DialogTreasureBoxBinding
    /**
     * True while a lottery request, or the opening animation after a successful one, is in
     * progress; requestDraw refuses to start another draw while it is set.
     */
    private var loading = false
    //充值
    private var pendingRecharge = false
    /**
     * Remembers whether the last chosen draw was a ten-draw. Together with pendingRecharge, which
     * is set once the charge dialog has been opened, it lets retryPendingDraw repeat the same kind
     * of draw.
     */
    private var tenDraw = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        cornerRadius = context.resources.displayMetrics.density * 27
        binding = DialogTreasureBoxBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        initViews()
    }

    private fun initViews() {
        // Starts the idle box animation. The success path swaps in a one-shot opening animation
        // and then restores this file as an infinite loop.
        binding.boxAnim.setAnimation("lottie/box_corn1.json")
        binding.boxAnim.playAnimation()
        binding.tvBoxDesc.text = boxInfo.poolDesc.ifEmpty { context.getString(R.string.str_paid_pool_desc) }
        refreshFreeCount()
        binding.btnLeft.background = createSelectorBackground(R.color.color_FF924D, R.color.color_FFA871)
        binding.btnRight.background = createSelectorBackground(R.color.color_B452FF, R.color.color_D184FF)

        binding.vHistory.setOnClickListener {
            TreasureBoxRecordDialog(context).show()
        }
        binding.btnLeft.setOnClickListener {
            tenDraw = false
            // A non-empty onceDrawTip requires confirmation first. The tip is then moved into
            // savedOnceDrawTip and blanked, so later taps skip the prompt unless a response
            // supplies a new tip.
            if (boxInfo.onceDrawTip != "") {
                // 显示确认弹窗
                val confirmDialog = ConfirmDialog(context, boxInfo.onceDrawTip, false)
                confirmDialog.setOnConfirm {
                    savedOnceDrawTip = boxInfo.onceDrawTip
                    boxInfo.onceDrawTip = ""
                    requestDraw(boxInfo.freeBoxCount > 0, false)
                }
                confirmDialog.show()
            } else {
                requestDraw(boxInfo.freeBoxCount > 0, false)
            }
        }
        binding.btnRight.setOnClickListener {
            tenDraw = true
            // Mirrors the single-draw flow using tenDrawTip and savedTenDrawTip.
            if (boxInfo.tenDrawTip != "") {
                // 显示确认弹窗
                val confirmDialog = ConfirmDialog(context, boxInfo.tenDrawTip, false)
                confirmDialog.setOnConfirm {
                    savedTenDrawTip = boxInfo.tenDrawTip
                    boxInfo.tenDrawTip = ""
                    requestDraw(boxInfo.freeBoxCount >= boxInfo.paidTenKeyPrice, true)
                }
                confirmDialog.show()
            } else {
                requestDraw(boxInfo.freeBoxCount >= boxInfo.paidTenKeyPrice, true)
            }
        }
    }

    /**
     * 创建带按压效果的状态背景
     */
    fun createSelectorBackground(
        normalColor: Int,
        pressedColor: Int
    ): StateListDrawable {
        val normalDrawable = GradientDrawable().apply {
            cornerRadius = this@TreasureBoxDialog.cornerRadius
            setColor(ContextCompat.getColor(context, normalColor))
        }
        val pressedDrawable = GradientDrawable().apply {
            cornerRadius = this@TreasureBoxDialog.cornerRadius
            setColor(ContextCompat.getColor(context, pressedColor))
        }
        // StateListDrawable uses the first state set that matches, so the empty set must come last
        // as the fallback. Both pressed and focused show pressedColor.
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            addState(intArrayOf(android.R.attr.state_focused), pressedDrawable)
            addState(intArrayOf(), normalDrawable)
        }
    }

    fun requestDraw(isFreeKey: Boolean, tenDraw: Boolean) {
        // Rejects a second draw while one is in flight, including during the opening animation of
        // a previous successful draw.
        if (loading) {
            ToastUtil.show("正在获取宝箱奖励，请稍候")
            return
        }
        // Records the kind of draw before the request goes out, so retryPendingDraw can repeat it
        // after a recharge.
        this.tenDraw = tenDraw
        loading = true
        val loginInfo = UserPrefs.getLoginInfo()
        ApiClient.post(
            "/v2/dt/luckyBox/lottery",
            mapOf(
                "uid" to loginInfo.uid,
                "drawCount" to if (tenDraw) 10 else 1,
            )
        ).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, response: ApiResponse) {
                when (code) {
                    0 -> {
                        HRUnityActivity.needBuildingRefresh = true
                        // These values overwrite local state, including any tip that was blanked
                        // after confirmation.
                        boxInfo.freeBoxCount = response.getInt("keyCountAfter")
                        boxInfo.tenDrawTip = response.getString("tenDrawTip")
                        boxInfo.onceDrawTip = response.getString("onceDrawTip")
                        refreshFreeCount()
                        val rewards = response.getList(
                            TreasureRewardItem::class.java, "rawRewards"
                        )
                        // With no rewards, the draw ends here without the opening animation,
                        // although the key count has already been refreshed.
                        if (rewards.isEmpty()) {
                            loading = false
                            ToastUtil.show("没有获得奖励")
                            return
                        }
                        // Listeners from an earlier opening are removed first so only the new end
                        // handler runs. A repeat count of 0 makes the opening play a single time,
                        // so its end is reached.
                        binding.boxAnim.removeAllAnimatorListeners()
                        binding.boxAnim.setRepeatCount(0)
                        SoundManager.playSound(R.raw.open_corn_box)
                        binding.boxAnim.setAnimation("lottie/box_corn2.json")
                        binding.boxAnim.addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                // 动画播放结束后切回原动画
                                binding.boxAnim.removeAllAnimatorListeners()
                                binding.boxAnim.setRepeatCount(ValueAnimator.INFINITE)
                                binding.boxAnim.setSpeed(1f)  // 播放速度

                                binding.boxAnim.setAnimation("lottie/box_corn1.json")
                                binding.boxAnim.playAnimation()
                                // On this path loading is cleared only here, so no new draw can
                                // start until the opening has finished.
                                loading = false
                                EventBus.getDefault()
                                    .post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))

                                TreasureRewardDialog(context, rewards).show()
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                        binding.boxAnim.playAnimation()
                        pendingRecharge = false
                    }
                    -550015 -> {
                        // 恢复tip
                        if (tenDraw) {
                            boxInfo.tenDrawTip = savedTenDrawTip
                            savedTenDrawTip = ""
                        } else {
                            boxInfo.onceDrawTip = savedOnceDrawTip
                            savedOnceDrawTip = ""
                        }
                        loading = false
                        // The first time, this opens the charge dialog and marks a pending
                        // recharge. If the retried draw hits the same code, it shows a toast and
                        // drops the pending state instead of opening the charge dialog again.
                        if (pendingRecharge) {
                            ToastUtil.show("余额不足，请充值后重试")
                            pendingRecharge = false
                        } else {
                            pendingRecharge = true
                            AppNavigator.openChargeDialogWithCoin(context, 0L)
                        }
                    }
                    else -> {
                        loading = false
                        // Any other code ends the attempt and discards a pending retry.
                        pendingRecharge = false
                        ToastUtil.show(message)
                    }
                }
            }
        })
    }

    // ==========================================
    // 充值返回后重试抽奖
    // ==========================================

    fun retryPendingDraw() {
        // Repeats a draw only after the -550015 branch opened the charge dialog. It must run after
        // onCreate, because the success path uses binding.
        if (pendingRecharge) {
            requestDraw(false, tenDraw)
        }
    }

    /**
     * 刷新免费钥匙数量
     */
    fun refreshFreeCount() {
        // binding is lateinit, so calling this before onCreate throws.
        binding.tvKeyCount.text = boxInfo.freeBoxCount.toString()
    }

    /**
     * 设置窗口属性
     */
    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT

            // Fixed height of 476.5dp converted to pixels (about 1430 px at density 3.0), shown
            // full width and anchored to the bottom.
            val scaledHeight = com.blankj.utilcode.util.SizeUtils.dp2px(476.5f)

            params.height = scaledHeight
            params.gravity = Gravity.BOTTOM  // 底部显示
            window.attributes = params
        }
    }
}
