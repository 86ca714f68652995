/*
 * Shows a centered confirm dialog inflated from a layout, with two buttons. The no button only
 * closes it. The yes button opens the charge dialog through AppNavigator with 0L, posts a click
 * analytics event, and then closes. The window size, dim and animation are applied after
 * setContentView.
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
import app.util.AppHelper
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.AppNavigator
import com.garvaren.ui.R

class RechargeGoldCoinDialog(context: Context) : Dialog(context) {

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflated with no parent, so the root's layout params are dropped and the size comes only
        // from configureWindow.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_enter_charge, null)
        setContentView(view)

        view.findViewById<View>(R.id.bl_no).setOnClickListener { v: View -> onNoClick(v) }
        view.findViewById<View>(R.id.bl_yes).setOnClickListener { v: View -> onYesClick(v) }

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        configureWindow()
    }

    private fun onNoClick(v: View) {
        dismiss()
    }

    /**
     * The charge dialog is opened before this one is dismissed, using the same context.
     */
    private fun onYesClick(v: View) {
        AppNavigator.openChargeDialog(context, 0L)
        AppHelper.postRequest("RechargeGoldCoin", "talkLimitToast", "Button", EventType.Click)
        dismiss()
    }

    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                // A fixed 330x170dp window, centered by setGravity above.
                width = SizeUtils.dp2px(330f)
                height = SizeUtils.dp2px(170f)
                windowAnimations = android.R.style.Animation_Dialog
            }
            // Dims the activity behind the window by 0.4, in addition to the translucent window
            // background.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 背景变暗
            setDimAmount(0.4f)
        }
    }
}
