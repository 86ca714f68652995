/*
 * Shows a full-width dialog anchored to the bottom of the screen with three choices, each wired to
 * a click handler in onCreate. Callers may register callbacks for the first two choices. Each of
 * those handlers runs its callback if one is set and then dismisses, while the third choice only
 * dismisses. Callbacks are read at click time, so they can be set before or after show().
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
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.garvaren.ui.R

class BacktrackDialog(context: Context) : Dialog(context) {
    /**
     * Both callbacks are optional; when one is null, its option still closes the dialog and does
     * nothing else.
     */
    private var fromFirstListener: ((View) -> Unit)? = null
    private var findMsgListener: ((View) -> Unit)? = null

    fun setFromFirstListener(listener:((View) -> Unit)?) {
        fromFirstListener = listener
    }

    fun setFindMsgListener(listener:((View) -> Unit)?) {
        findMsgListener = listener
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Inflated without a parent, so the root's layout params are dropped and configureWindow
        // sets the size instead.
        val content = LayoutInflater.from(context)
            .inflate(R.layout.dialog_backtrack, null)
        setContentView(content)

        content.findViewById<View>(R.id.tv_from_first)
            .setOnClickListener(::onFromFirstClicked)
        content.findViewById<View>(R.id.tv_find_msg)
            .setOnClickListener(::onFindMsgClicked)
        content.findViewById<View>(R.id.tv_cancel)
            .setOnClickListener(::onCancelClicked)

        // Back presses and taps outside cancel the dialog directly, so neither callback runs.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        configureWindow()
    }

    private fun onFromFirstClicked(v: View) {
        // The callback runs before dismiss(), so it still sees the dialog as showing.
        fromFirstListener?.invoke(v)
        dismiss()
    }

    private fun onFindMsgClicked(v: View) {
        findMsgListener?.invoke(v)
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    /**
     * 透明背景，底部全宽显示，背景变暗
     */
    private fun configureWindow() {
        val window = window
        if (window == null) return

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        window.setGravity(Gravity.BOTTOM)

        val attr = window.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr.windowAnimations = android.R.style.Animation_Dialog
        window.attributes = attr

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.4f)
    }
}
