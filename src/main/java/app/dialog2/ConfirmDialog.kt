/*
 * Shows a centered, fixed-size confirmation dialog with optional title and content text and a
 * single button that closes it. onCreate inflates the view binding, sizes and dims the window,
 * then bindViews fills the text and wires the button, so binding must be assigned before bindViews
 * runs.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import app.binding.TimeNoticeDialogBinding

class ConfirmDialog(
    context: Context,
    private val title: String? = null,
    private val content: String? = null,
) : Dialog(context) {

    private lateinit var binding: TimeNoticeDialogBinding

    @SuppressLint("UseKtx")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = TimeNoticeDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.run {
            // The window is fixed at 300 by 327 dp, converted to pixels, whatever the screen
            // width.
            width = com.blankj.utilcode.util.SizeUtils.dp2px(300F)
            height = com.blankj.utilcode.util.SizeUtils.dp2px(327F)
        }
        window?.attributes = params
        window?.setDimAmount(0.7f)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        bindViews()
    }

    private fun bindViews() {
        // A null or empty title or content leaves the text the layout already holds.
        if (!title.isNullOrEmpty()) {
            binding.tvTitle.text = title
        }
        if (!content.isNullOrEmpty()) {
            binding.tvContent.text = content
        }
        binding.tvConfirm.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
