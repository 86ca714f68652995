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

class MallRecordMenuDialog(
    private val hostActivity: FragmentActivity
) : Dialog(hostActivity) {

    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /**
     * A ComposeView inside a Dialog window cannot find the activity's lifecycle, ViewModel store
     * or saved-state owners. They are attached explicitly, and the composition is disposed when
     * the activity's lifecycle is destroyed.
     */
    private fun createComposeView(): ComposeView {
        return ComposeView(hostActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setViewTreeLifecycleOwner(hostActivity)
            setViewTreeViewModelStoreOwner(hostActivity)
            setViewTreeSavedStateRegistryOwner(hostActivity)
            setContent {
                // Confirm and cancel run their callback and then close. Any other dismiss request
                // closes without calling either.
                MallRecordMenuDialog(
                    dismissRequest = { dismiss() },
                    onConfirm = {
                        onConfirm?.invoke()
                        dismiss()
                    },
                    onCancel = {
                        onCancel?.invoke()
                        dismiss()
                    }
                )
            }
        }
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The window fills the screen with a transparent background, so only the Compose
            // content is drawn.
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
