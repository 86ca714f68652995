/*
 * Shows a full-screen Compose dialog for a companion-doll gift and passes its button callbacks to
 * a view model scoped to the host activity. onCreate reads the logged-in nickname into Compose
 * state, builds the content and then styles the window. Back presses and outside taps cannot
 * cancel it, so the content's onDone callback is its only way out.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import toast.ToastUtil
import app.util.UserPrefs
import app.viewmodel.CompanionDollGiftViewModel
import com.garvaren.domain.resp.CompanionDollGiftInfo
import com.garvaren.manager.AppNavigator

class CompanionDollGiftDialog(
    private val hostActivity: FragmentActivity,
    private val giftInfo: CompanionDollGiftInfo
) : Dialog(hostActivity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This is Compose state that the content reads. With no login info it stays empty.
        nickname = UserPrefs.getLoginInfo()?.nickname.orEmpty()
        setContentView(createComposeView())
        setupWindow()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun createComposeView(): ComposeView {
        return app.compose.createComposeView(hostActivity) {
            CompanionDollGiftDialogContent(
                info = giftInfo,
                userName = nickname,
                viewModel = viewModel,
                onLateSay = { sendGift() },
                onInvite = { returnGift() },
                onDone = { dismissIfShowing() },
                onBusy = { AppNavigator.openChargeDialogWithCoin(hostActivity, 0L) },
                onToast = { message -> ToastUtil.show(message) }
            )
        }
    }

    /**
     * Both gift actions send the current uid, or 0 when no user is logged in, together with the
     * doll id of the gift being shown.
     */
    private fun sendGift() {
        viewModel.deferDoll(UserPrefs.getLoginInfo()?.uid ?: 0L, giftInfo.dollId)
    }

    private fun returnGift() {
        viewModel.settleDoll(UserPrefs.getLoginInfo()?.uid ?: 0L, giftInfo.dollId)
    }

    private fun dismissIfShowing() {
        // The first dismiss sets dismissAllowed to false, so any later onDone calls do nothing.
        if (dismissAllowed && isShowing) {
            dismiss()
        }
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setDimAmount(0.7f)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            attributes = attributes?.apply {
                gravity = Gravity.CENTER
            }
        }
    }

    override fun dismiss() {
        dismissAllowed = false
        super.dismiss()
    }

    private var dismissAllowed = true
    /**
     * The dialog gets this from the host activity's ViewModelProvider, so it shares one instance
     * with anything else scoped to that activity.
     */
    private val viewModel: CompanionDollGiftViewModel by lazy {
        ViewModelProvider(hostActivity).get(CompanionDollGiftViewModel::class.java)
    }
    private var nickname by mutableStateOf("")
}
