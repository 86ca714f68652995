package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.garvaren.ui.R

/**
 * Generic confirm dialog. Either button runs its callback and then closes the dialog. A null
 * callback just closes it.
 */
class ConfirmDialog(
    context: Context,
    private val title: String = "提示",
    private val content: String,
    private val cancelText: String = "取消",
    private val confirmText: String = "确定",
    private val cancelCallback: (() -> Unit)? = null,
    private val confirmCallback: (() -> Unit)? = null
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置布局
        setContentView(R.layout.dialog_common_confirm)

        // 设置窗口属性
        window?.apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(0x0000000))

            // 设置宽度为屏幕宽度的80%
            val params = attributes
            // Alpha 0 in the drawable above makes the window background fully transparent, so only
            // the layout's own shape shows.
            params.gravity = Gravity.CENTER
            val displayMetrics = context.resources.displayMetrics
            // For example, a 1080 px wide screen gives 864 px. Height is left to the layout.
            params.width = (displayMetrics.widthPixels * 0.8).toInt()
            attributes = params
        }

        // 设置标题
        findViewById<TextView>(R.id.tv_title)?.text = title

        // 设置内容
        findViewById<TextView>(R.id.tv_content)?.text = content

        // 设置取消按钮
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            cancelCallback?.invoke()
            dismiss()
        }

        // 设置确定按钮
        findViewById<View>(R.id.tv_confirm)?.setOnClickListener {
            confirmCallback?.invoke()
            dismiss()
        }
    }
}
