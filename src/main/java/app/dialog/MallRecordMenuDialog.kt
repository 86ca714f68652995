/*
 * Shows a full-screen Compose overlay with two record buttons placed near the top-right corner.
 * The dialog hosts a ComposeView wired to the host activity's lifecycle, view-model and
 * saved-state owners. The charge record button calls onConfirm and the consumption record button
 * calls onCancel, and each then dismisses the dialog. A tap on the translucent backdrop dismisses
 * it without calling either callback.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvaren.ui.R
import compose.AppButton
import app.compose.gdClickable

class MallRecordMenuDialog(
    private val hostActivity: FragmentActivity
) : Dialog(hostActivity) {

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /**
     * A plain Dialog window gives Compose no lifecycle owners to find, so the view uses the
     * activity's owners. The composition is disposed when the activity's lifecycle is destroyed,
     * not when the dialog closes, so a dialog that is shown again rebuilds its view in onCreate.
     */
    private fun createComposeView(): ComposeView {
        return ComposeView(hostActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setViewTreeLifecycleOwner(hostActivity)
            setViewTreeViewModelStoreOwner(hostActivity)
            setViewTreeSavedStateRegistryOwner(hostActivity)
            setContent {
                MallRecordMenuDialogContent(
                    onDismiss = { dismiss() },
                    onChargeRecordClick = {
                        onConfirm?.invoke()
                        dismiss()
                    },
                    onConsumptionRecordClick = {
                        onCancel?.invoke()
                        dismiss()
                    }
                )
            }
        }
    }

    /**
     * The window fills the screen with a transparent background. The composable's full-size Box
     * then supplies both the tinted backdrop and the area that catches outside taps.
     */
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createComposeView())
        setupWindow()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}

/**
 * 商城记录菜单：充值记录与消费记录两个入口，点击空白区域关闭
 */
@Composable
private fun MallRecordMenuDialogContent(
    onDismiss: () -> Unit,
    onChargeRecordClick: () -> Unit,
    onConsumptionRecordClick: () -> Unit
) {
    // The Box covers the whole window and routes a backdrop tap to onDismiss. The button column
    // sits at its top end, 50dp down and 15dp in from the right edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(cpColor(R.color.gray_33000000))
            .gdClickable(onClick = onDismiss)
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(
                    top = 50.dp,
                    end = 15.dp
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both buttons share a size of 94x38dp and sit 11.5dp apart. The text colour comes
            // from com.sjnet.R, not from com.garvaren.ui.R like the background.
            AppButton(
                text = stringResource(id = R.string.str_charge_record_title),
                bgResId = R.color.color_292A3B,
                width = 94.dp,
                height = 38.dp,
                textSize = 14.sp,
                textColor = com.sjnet.R.color.white,
                onClick = onChargeRecordClick
            )
            Spacer(modifier = Modifier.height(11.5.dp))
            AppButton(
                text = stringResource(id = R.string.str_consumption_record_title),
                bgResId = R.color.color_292A3B,
                width = 94.dp,
                height = 38.dp,
                textSize = 14.sp,
                textColor = com.sjnet.R.color.white,
                onClick = onConsumptionRecordClick
            )
        }
    }
}
