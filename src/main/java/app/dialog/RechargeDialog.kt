/*
 * Shows a centered 330 by 170 dp dialog on the shared charge layout. The yes button calls
 * IntentRouter.openCharge, logs the click and closes, while no only closes. Unlike ConfirmDialog4
 * it sets no title and has no limit flag or callback, so yes always routes and logs.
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
import app.analytics.EventType
import com.garvaren.manager.IntentRouter
import com.garvaren.ui.R
import app.util.AppHelper

class RechargeDialog(context: Context) : Dialog(context) {

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_enter_charge, null)
        setContentView(view)
        view.findViewById<View>(R.id.bl_no).setOnClickListener { dismiss() }
        // The charge route and the analytics event both happen before dismiss, and the event uses
        // the same names that ConfirmDialog4 sends.
        view.findViewById<View>(R.id.bl_yes).setOnClickListener {
            IntentRouter.openCharge(context, 0)
            AppHelper.postRequest(
                "RechargeGoldCoin",
                "talkLimitToast",
                "Button",
                EventType.Click,
            )
            dismiss()
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setupWindow()
    }

    private fun setupWindow() {
        window?.apply {
            // A partly transparent background plus FLAG_DIM_BEHIND at 0.4 darkens what lies behind
            // the fixed-size window.
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
            setGravity(Gravity.CENTER)   // ✅ 设置居中
            attributes = attributes.apply {
                width = com.blankj.utilcode.util.SizeUtils.dp2px(330.0f)
                height = com.blankj.utilcode.util.SizeUtils.dp2px(170.0f)
                windowAnimations = android.R.style.Animation_Dialog
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.4f)
        }
    }
}
