/*
 * Shows a centered dialog with a title and body text set through chained setters, closed by its
 * close icon or a tap outside. The setters only store strings, and bindViews copies them into the
 * layout during onCreate, so values set after the first show do not reach the views.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.ui.R

class MessageDialog(context: Context) : Dialog(context) {

    private var contentText: String = ""
    private var titleText: String = ""
    private var confirmAction: (() -> Unit)? = null

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_dialog_layout)
        setupWindow()
        bindViews()
    }

    /**
     * An overload taking String rather than an override of Dialog.setTitle, so it fills tv_title
     * instead of a window title. It returns this for chaining.
     */
    fun setTitle(title: String): MessageDialog {
        titleText = title
        return this
    }

    fun setContent(content: String): MessageDialog {
        contentText = content
        return this
    }

    private fun setupWindow() {
        val window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    private fun bindViews() {

        // The safe calls skip any view the layout lacks instead of throwing.
        findViewById<TextView>(R.id.tv_title)?.text = titleText
        findViewById<TextView>(R.id.tv_content)?.text = contentText
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        // confirmAction runs before dismiss when one has been set.
        confirmAction?.invoke()
        dismiss()
    }
}
