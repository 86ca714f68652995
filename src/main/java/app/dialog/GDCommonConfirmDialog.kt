/*
 * Hosts a Compose confirmation dialog inside a platform Dialog whose window is full-screen and
 * transparent, so the Compose content draws its own card. createComposeView gives the ComposeView
 * the host activity as its lifecycle, ViewModel store and saved-state owners, which Compose needs
 * and a plain Dialog window does not supply. It then renders ConfirmDialogHost.show with the
 * texts. The button labels default to the cancel and positive string resources. Each button runs
 * its callback and then dismisses.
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
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.garvaren.ui.R

class GDCommonConfirmDialog(
    private val hostActivity: FragmentActivity,
    private val content: String,
    private val title: String? = null,
    private val cancelText: String = hostActivity.getString(R.string.cancel),
    private val confirmText: String = hostActivity.getString(R.string.positive),
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: () -> Unit,
) : Dialog(hostActivity) {

    private fun createComposeView(): ComposeView =
        ComposeView(hostActivity).apply {
            // The composition is disposed when the view leaves the window, which happens when the
            // dialog is dismissed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )
            setViewTreeLifecycleOwner(hostActivity)
            setViewTreeViewModelStoreOwner(hostActivity)
            setViewTreeSavedStateRegistryOwner(hostActivity)
            setContent {
                // onCancel runs only from the Compose cancel action. A back press or an outside
                // touch closes the dialog without calling it.
                ConfirmDialogHost.show(
                    content = content,
                    title = title,
                    cancelText = cancelText,
                    confirmText = confirmText,
                    onCancel = {
                        onCancel?.invoke()
                        dismiss()
                    },
                    onConfirm = {
                        onConfirm()
                        dismiss()
                    }
                )
            }
        }

    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window fills both dimensions, and the attributes are reassigned with gravity set
            // to center so that the change takes effect.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            attributes = attributes?.apply {
                gravity = Gravity.CENTER
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(createComposeView())
        configureWindow()
        // The dialog can be closed with back or with a touch outside it.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
