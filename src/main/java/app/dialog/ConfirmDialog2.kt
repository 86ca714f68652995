/*
 * Shows a full-width confirmation sheet at the bottom of the screen, filling a fixed layout with a
 * title, a body and two labelled buttons. Each button runs its optional callback and then closes
 * the dialog.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.garvaren.ui.R

class ConfirmDialog2(
    context: Context,
    private val title: String,
    private val content: String,
    private val cancelText: String = "取消",
    private val confirmText: String = "确定",
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: (() -> Unit)? = null
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_heartbeat_command)
        window?.apply {
            // A colour of 0 is fully transparent, so only the layout's own background shows.
            setBackgroundDrawable(ColorDrawable(0))
            setWindowAnimations(R.style.anim_translate_inout_style)
        }
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // The ?. calls skip any id the layout lacks instead of throwing.
        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<TextView>(R.id.tv_content)?.text = content

        findViewById<TextView>(R.id.tv_cancel)?.apply {
            text = cancelText
            setOnClickListener {
                onCancel?.invoke()
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tv_confirm)?.apply {
            text = confirmText
            // The callback runs before dismiss is called, while the dialog is still showing.
            setOnClickListener {
                onConfirm?.invoke()
                dismiss()
            }
        }
    }
}
