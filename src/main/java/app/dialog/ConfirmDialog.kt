/*
 * Shows a modal confirmation dialog in one of two layouts, chosen by which constructor ran. The
 * primary constructor fills dialog_common_confirm with the title, content and button texts, and
 * runs cancelCallback or confirmCallback before dismissing. The secondary constructor sets
 * enterCharge, so onCreate builds dialog_enter_charge instead. In that layout the yes button may
 * open the charge dialog and log a click, then runs the listener given to setOnConfirm.
 */
package app.dialog

import app.analytics.EventType
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.AppNavigator

import com.garvaren.ui.R
import app.util.AppHelper

class ConfirmDialog(
    context: Context,
    private val title: String? = "提示",
    private val content: String,
    private val cancelText: String = "取消",
    private val confirmText: String = "确定",
    private val cancelCallback: (() -> Unit)? = null,
    private val confirmCallback: (() -> Unit)? = null
) : Dialog(context) {

    /**
     * Only the enter-charge yes button reads this; the common layout uses confirmCallback instead.
     */
    private var onConfirm: (() -> Unit)? = null
    /**
     * Null and false both skip the charge step in onYesClick; only true opens it.
     */
    private var rechargeEnabled: Boolean? = null
    /** True for the (title, rechargeEnabled) form, which shows dialog_enter_charge. */
    private var enterCharge = false

    /**
     * The body runs after the primary constructor with empty content, so both flags are set before
     * onCreate can read them.
     */
    constructor(context: Context, title: String?, rechargeEnabled: Boolean?) : this(context, title, content = "") {
        this.rechargeEnabled = rechargeEnabled
        enterCharge = true
    }

    fun setOnConfirm(listener: (() -> Unit)?) {
        onConfirm = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The early return keeps the common layout setup from replacing the enter-charge content
        // view.
        if (enterCharge) {
            createEnterCharge()
            return
        }

        // 设置布局
        setContentView(R.layout.dialog_common_confirm)

        // 设置窗口属性
        window?.apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(0x0000000))

            // 设置宽度为屏幕宽度的80%
            val params = attributes
            params.gravity = Gravity.CENTER
            val displayMetrics = context.resources.displayMetrics
            // For example, a 1080 px wide screen gives an 864 px wide dialog.
            params.width = (displayMetrics.widthPixels * 0.8).toInt()
            attributes = params
        }

        // 设置标题
        findViewById<TextView>(R.id.tv_title)?.text = title

        // 设置内容
        findViewById<TextView>(R.id.tv_content)?.text = content

        // 设置取消按钮
        findViewById<TextView>(R.id.tv_cancel)?.text = cancelText
        findViewById<TextView>(R.id.tv_confirm)?.text = confirmText
        // Each callback runs before dismiss, while the dialog is still showing.
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            cancelCallback?.invoke()
            dismiss()
        }

        // 设置确定按钮
        findViewById<View>(R.id.tv_confirm)?.setOnClickListener {
            confirmCallback?.invoke()
            dismiss()
        }
    }

    @SuppressLint("InflateParams")
    private fun createEnterCharge() {
        // The platform requires this to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_enter_charge, null)
        setContentView(view)
        // A null title leaves the layout's own title text in place.
        title?.let { t ->
            view.findViewById<TextView>(R.id.tvTitle)?.apply { text = t }
        }
        view.findViewById<View>(R.id.bl_no).setOnClickListener { onNoClick(it) }
        view.findViewById<View>(R.id.bl_yes).setOnClickListener { onYesClick(it) }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        applyWindowStyle()
    }

    private fun applyWindowStyle() {
        // Without a window there is nothing to style, so the method returns quietly.
        val window: Window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
        window.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = window.attributes
        // dp2px scales by screen density, e.g. 330 dp becomes 990 px at density 3.
        lp.width = SizeUtils.dp2px(330f)
        lp.height = SizeUtils.dp2px(170f)
        lp.windowAnimations = android.R.style.Animation_Dialog
        window.setAttributes(lp)
        // The dim flag and amount darken the screen behind the window, on top of its translucent
        // background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.4f)
    }

    private fun onYesClick(view: View) {
        // After the optional charge step, the listener and dismiss run on every yes click.
        if (rechargeEnabled == true) {
            AppNavigator.openChargeDialogWithCoin(context, 0L)
            AppHelper.postRequest("RechargeGoldCoin", "talkLimitToast", "Button", EventType.Click)
        }
        onConfirm?.invoke()
        dismiss()
    }

    private fun onNoClick(view: View) {
        dismiss()
    }
}
