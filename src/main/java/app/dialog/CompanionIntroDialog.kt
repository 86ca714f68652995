/*
 * Shows a full-screen dialog with a block of text set through setContent, closed by a tap anywhere
 * on its view or outside it.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.garvaren.ui.R

class CompanionIntroDialog(context: Context) : Dialog(context) {

    /**
     * Read only in onCreate, so setContent must run before the dialog is first shown.
     */
    private var contentText = ""

    fun setContent(content: String) {
        contentText = content
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_love_companion_intro, null)
        setContentView(view)
        // Trims the text and turns each run of newlines into one blank line, so "a\nb" and
        // "a\n\n\nb" both become "a\n\nb".
        val text = contentText.trim().replace(Regex("\\n+"), "\n\n")
        view.findViewById<TextView>(R.id.tv_content).text = text
        // The listener sits on the root view, so a tap anywhere on the content dismisses the
        // dialog.
        view.setOnClickListener { onCloseClick(it) }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setupWindow()
    }

    private fun setupWindow() {
        val window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
