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

/**
 * Two-button confirm dialog. When rechargeEnabled is true, the yes button also opens the coin
 * recharge flow.
 */
class ConfirmDialog : Dialog {

    private var onConfirm: (() -> Unit)? = null
    private var title: String? = null
    /**
     * Nullable. Both null and false skip the recharge step in onYesClick.
     */
    private var rechargeEnabled: Boolean? = null

    constructor(context: Context, title: String?, rechargeEnabled: Boolean?) : super(context) {
        this.title = title
        this.rechargeEnabled = rechargeEnabled
    }

    fun setOnConfirm(listener: (() -> Unit)?) {
        onConfirm = listener
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_enter_charge, null)
        setContentView(view)
        // When title is null, the layout's own title text stays.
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
        val window: Window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
        window.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = window.attributes
        lp.width = SizeUtils.dp2px(330f)
        lp.height = SizeUtils.dp2px(170f)
        lp.windowAnimations = android.R.style.Animation_Dialog
        window.setAttributes(lp)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.4f)
    }

    private fun onYesClick(view: View) {
        // Only an explicit true opens recharge and reports the click. onConfirm runs either way,
        // before the dialog closes.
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
