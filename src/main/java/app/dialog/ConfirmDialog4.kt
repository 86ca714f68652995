/*
 * Shows a centered 330 by 170 dp confirm dialog on the same charge layout as RechargeDialog, with
 * an optional title and a yes button whose effect depends on limitFlag. The callback field is read
 * only when yes is tapped, so it can be set at any time before that.
 */
package app.dialog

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
import app.analytics.EventType
import com.garvaren.manager.IntentRouter
import com.garvaren.ui.R
import app.util.AppHelper

class ConfirmDialog4(
    context: Context,
    private val title: String?,
    private val limitFlag: Boolean?
) : Dialog(context) {

    var callback: (() -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_enter_charge, null)
        setContentView(view)
        // A null title leaves whatever text the layout already holds.
        title?.let {
            view.findViewById<TextView>(R.id.tvTitle)?.text = it
        }
        view.findViewById<View>(R.id.bl_no).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.bl_yes).setOnClickListener {
            // Only true opens the charge dialog and logs the click; false and null skip both. The
            // callback and dismiss below run in every case.
            if (limitFlag == true) {
                IntentRouter.openChargeDialog(context, 0)
                AppHelper.postRequest(
                    "RechargeGoldCoin",
                    "talkLimitToast",
                    "Button",
                    EventType.Click,
                )
            }
            callback?.invoke()
            dismiss()
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setupWindow()
    }

    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
            setGravity(Gravity.CENTER)   // ✅ 设置居中
            attributes = attributes.apply {
                // dp2px turns the fixed dp sizes into pixels for the current screen density.
                width = com.blankj.utilcode.util.SizeUtils.dp2px(330.0f)
                height = com.blankj.utilcode.util.SizeUtils.dp2px(170.0f)
                windowAnimations = android.R.style.Animation_Dialog
            }
            // The dim flag together with setDimAmount darkens the screen behind at 40 percent, on
            // top of the partly transparent background colour.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.4f)
        }
    }
}
