/*
 * Shows that sheet as a bottom dialog and runs the rewarded-ad flow behind its watch-ad button. A
 * tap posts a session request; a reply with both SDK fields makes AdManagerHolder load a reward
 * video. The dialog then waits for two events in either order: the ad closing (onClosed) and an
 * outside call to onRewardReady. The second of these triggers resetAndDismiss, which shows the
 * pending message, posts a money-refresh event and closes the dialog.
 */
package dialog.charge

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.compose.createComposeView
import ads.reward.AdManagerHolder
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import toast.ToastUtil
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.AdRewardSessionResp
import com.garvaren.manager.AppNavigator
import org.greenrobot.eventbus.EventBus

class NoEnergyDialog(
    private val hostActivity: FragmentActivity,
    private val params: Map<String, Any>
) : Dialog(hostActivity) {

    private var rewardCallback: AdManagerHolder.RewardCallback? = null
    private var pendingMessage: String? = null
    /**
     * messageReceived and rewardReady are the two halves of that handshake: each side sets one
     * flag and checks the other, and only resetAndDismiss clears both.
     */
    private var messageReceived = false
    private var rewardReady = false
    private var loading = false

    private fun requestRewardSession() {
        // The flag stays set until the server replies, so taps during a request start no second
        // session. Every reply clears it, failed or not.
        if (loading) {
            return
        }
        loading = true
        // This local map shadows the constructor's params, so the request body holds only these
        // two entries.
        val params = mapOf(
            "scene" to "ENERGY_EXHAUSTED",
            "platform" to "android",
        )
        ApiClient.post("/v2/ad/reward/metaverse/session/create", params)
            .enqueue(object : ResponseCallback() {
                override fun onResult(code: Int, msg: String?, resp: ApiResponse) {
                    loading = false
                    if (code != 0) {
                        ToastUtil.showToast(msg ?: "暂无法观看广告")
                        return
                    }
                    val data = resp.parse(AdRewardSessionResp::class.java)
                    val userIdForSdk = data?.userIdForSdk
                    val extraForSdk = data?.extraForSdk
                    if (userIdForSdk.isNullOrEmpty() || extraForSdk.isNullOrEmpty()) {
                        ToastUtil.showToast("广告会话创建失败")
                        return
                    }
                    // Cleared before the new ad so that a close from an earlier ad cannot make the
                    // next onRewardReady dismiss at once.
                    rewardReady = false
                    rewardCallback = object : AdManagerHolder.RewardCallback {
                        override fun onRewarded(ok: Boolean) {}

                        override fun onError(code2: Int, msg: String?) {
                            rewardCallback = null
                            ToastUtil.showToast(msg ?: "广告加载失败")
                        }

                        override fun onClosed() {
                            rewardReady = true
                            if (messageReceived) {
                                resetAndDismiss()
                            }
                        }
                    }
                    // data cannot be null here, because the empty checks above already return when
                    // data is null.
                    AdManagerHolder.loadRewardVideo(
                        hostActivity,
                        data!!.codeId,
                        userIdForSdk,
                        extraForSdk,
                        rewardCallback
                    )
                }
            })
    }

    private fun resetAndDismiss() {
        // The message is read before the state is cleared, so the toast still gets it.
        val toast = pendingMessage
        pendingMessage = null
        messageReceived = false
        rewardReady = false
        rewardCallback = null
        if (!toast.isNullOrEmpty()) {
            ToastUtil.showToast(toast)
        }
        EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
        if (isShowing) {
            dismiss()
        }
    }

    private fun applyWindowStyle() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            setDimAmount(0f)
            // Width -1 is MATCH_PARENT and gravity 80 is Gravity.BOTTOM, so the window spans the
            // full width, 400dp high, along the bottom edge.
            setLayout(-1, SizeUtils.dp2px(400f))
            attributes = attributes?.apply { gravity = 80 }
        }
    }

    fun onRewardReady(msg: String?) {
        pendingMessage = msg
        messageReceived = true
        // This also dismisses with a null or empty message, just without a toast.
        if (rewardReady) {
            resetAndDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(createComposeView(hostActivity) {
            CollectHouseDollDialogUi.show(
                onGoHome = {
                    AppNavigator.openVipCard(hostActivity)
                    this.dismiss()
                },
                onWatchAd = { requestRewardSession() },
                params = params,
            )
        })
        applyWindowStyle()
        this.setCanceledOnTouchOutside(true)
    }
}
