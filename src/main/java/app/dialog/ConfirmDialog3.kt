/*
 * Shows a centered confirmation dialog of fixed size with a no button and a yes button. Both
 * buttons close it, and only yes first passes the clicked view to onConfirm.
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
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.ui.R

class ConfirmDialog3(context: Context) : Dialog(context) {

    /**
     * This is read when yes is tapped, so it can be set or replaced while the dialog is open. If
     * it is null, yes only dismisses.
     */
    var onConfirm: ((View) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_from_head, null)
        setContentView(view)

        view.findViewById<View>(R.id.bl_no).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.bl_yes).setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            onConfirm?.invoke(it)
            dismiss()
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setupWindow()
    }

    private fun setupWindow() {
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.parseColor("#33000000")))
            w.setGravity(Gravity.CENTER)
            val lp = w.attributes
            // The size is fixed in dp and converted to pixels for the current density, so the
            // layout must fit within 330 by 180 dp.
            lp.width = SizeUtils.dp2px(330F)
            lp.height = SizeUtils.dp2px(180F)
            lp.windowAnimations = android.R.style.Animation_Dialog
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.setDimAmount(0.4f)
        }
    }
}
