/*
 * Shows a full-screen dialog with a transparent background that displays the caller's content
 * text, with its line breaks normalised, and closes when the user taps anywhere on the view or
 * outside it.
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
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.garvaren.ui.R

/**
 * File: LoveCompanionIntroDialog.kt
 * Description: 爱情伴侣介绍弹窗（全屏）
 *
 *   - attributes.width/height = MATCH_PARENT
 *   - 点击任意区域关闭
 */
class LoveCompanionIntroDialog(context: Context) : Dialog(context) {

    /**
     * Read only in onCreate, which Dialog runs once on the first show, so set this before the
     * dialog is first shown. Later changes do not update the text.
     */
    var content: String = ""

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun setupWindow() {
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_love_companion_intro, null)
        setContentView(view)

        // Trimming first keeps leading or trailing newlines from turning into blank paragraphs at
        // the edges.
        val text = content.trim()
        // Each run of newlines becomes exactly one blank line. Example: "a\nb" and "a\n\n\nb" both
        // become "a\n\nb".
        val formattedText = text.replace(Regex("\\n+"), "\n\n")
        view.findViewById<TextView>(R.id.tv_content).text = formattedText

        view.setOnClickListener {
            onCloseClick(it)
        }

        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setupWindow()
    }
}
