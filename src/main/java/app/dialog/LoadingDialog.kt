/*
 * Shows a centered loading dialog over a transparent, undimmed window. It closes itself three
 * seconds after each show(), or earlier on a tap outside it. The timer is posted to a main-thread
 * Handler, and dismiss() clears whatever is pending there.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvaren.ui.R

class LoadingDialog(context: Context) : Dialog(context) {
    private val handler = Handler(Looper.getMainLooper())

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading_progress)

        configureWindow()
        setLoadingText()
    }

    private fun setLoadingText() {
        val textView = findViewById<TextView>(R.id.tv_loading)
        textView.text = context.getString(R.string.dialog_loading_wait, 15)
    }

    /**
     * 透明背景，无背景变暗
     */
    private fun configureWindow() {
        val window = window
        if (window == null) return

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val attrs = window.attributes
        attrs.gravity = Gravity.CENTER
        window.attributes = attrs
    }

    override fun show() {
        super.show()
        // The timer fires after 3000 ms, and dismissIfShowing skips the call if something else has
        // already closed the dialog.
        handler.postDelayed({ dismissIfShowing() }, 3000)
    }

    override fun dismiss() {
        super.dismiss()
        // Passing null removes every pending callback and message on this handler, including the
        // auto-dismiss timer.
        handler.removeCallbacksAndMessages(null)
    }

    private fun dismissIfShowing() {
        if (isShowing) dismiss()
    }
}
