/*
 * Shows one doll item in a full-screen, bottom-anchored dialog whose Compose content sends each
 * user action back to the host through the constructor lambdas. onCreate builds the Compose view
 * first and then sets up the window. Most actions close the dialog before or after calling a host
 * lambda. Once dismiss has run, the active flag turns later close requests from the content into
 * no-ops.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.compose.createComposeView as buildComposeView
import toast.ToastUtil
import app.viewmodel.CollectHouseDollViewModel
import com.garvaren.domain.resp.CompanionDollItem
import com.garvaren.manager.AppNavigator

class CollectHouseDollDialog(
    private val hostActivity: FragmentActivity,
    private val dollItem: CompanionDollItem,
    private val onRefreshList: () -> Unit,
    private val onSoothe: (Long) -> Unit,
    private val onChangeClothClick: (Long) -> Unit,
) : Dialog(hostActivity) {

    /**
     * Scoped to the host activity's ViewModelStore, so this dialog shares one instance with
     * anything else in that activity that asks for the same class.
     */
    private val viewModel: CollectHouseDollViewModel by lazy {
        ViewModelProvider(hostActivity).get(CollectHouseDollViewModel::class.java)
    }

    /**
     * Only dismiss sets this to false, and it never returns to true, so each instance closes at
     * most once through dismissIfShowing.
     */
    private var active = true

    private fun createComposeView(): ComposeView = buildComposeView(hostActivity) {
        CollectHouseDollDialogContent(
            item = dollItem,
            viewModel = viewModel,
            onDismiss = { dismissIfShowing() },
            onRemoveDoll = {
                AppNavigator.openChargeDialogWithCoin(hostActivity, 0L)
            },
            onUpdateDoll = {
                onRefreshList()
                dismissIfShowing()
            },
            onOpenDollStore = { dollId ->
                dismissIfShowing()
                onSoothe(dollId)
            },
            onConfirmBackHouse = { dollId ->
                dismissIfShowing()
                onChangeClothClick(dollId)
            },
            sentDataCallback = { ToastUtil.show(it) },
        )
    }

    /**
     * Checks both conditions, so a second callback after closing, or a call before the dialog is
     * shown, does nothing.
     */
    private fun dismissIfShowing() {
        if (active && isShowing) dismiss()
    }

    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Zero dim leaves the screen behind the dialog unshaded, which goes with the
            // transparent background set above.
            setDimAmount(0f)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            attributes = attributes?.apply { gravity = Gravity.BOTTOM }
        }
    }

    override fun dismiss() {
        active = false
        super.dismiss()
    }

    /**
     * requestWindowFeature must come before setContentView, or the platform throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createComposeView())
        configureWindow()
        setCancelable(true)
        // The back button still cancels the dialog, but a touch outside the content does not.
        setCanceledOnTouchOutside(false)
    }
}
