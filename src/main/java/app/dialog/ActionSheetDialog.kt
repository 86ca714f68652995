/*
 * Shows a full-width action sheet anchored to the bottom of the screen, with three optional action
 * callbacks and a cancel button. In onCreate the binding is inflated first and only then are the
 * window and clicks set up, because bindClicks reads the binding. Every action button closes the
 * sheet before running its callback, so a null callback still closes it. The third button's label
 * depends on isOwner, which is fixed when the sheet is constructed.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import app.binding.CommentActionDialogBinding

class ActionSheetDialog(context: Context, private val isOwner: Boolean) : Dialog(context) {

    /**
     * Assigned in onCreate; reading it before the dialog is first created throws.
     */
    private lateinit var binding: CommentActionDialogBinding

    /**
     * Callbacks are read when a button is tapped, so they can be set or replaced any time before
     * that.
     */
    var firstAction: (() -> Unit)? = null
    var secondAction: (() -> Unit)? = null
    var thirdAction: (() -> Unit)? = null

    init {
        setCanceledOnTouchOutside(true)
    }
    private fun bindClicks() {
        binding.reportText.text = if (isOwner) "删除" else "举报"

        // Dismissing first means the sheet is closed whatever the callback goes on to do.
        binding.copyText.setOnClickListener {
            dismiss()
            firstAction?.invoke()
        }

        binding.replyText.setOnClickListener {
            dismiss()
            secondAction?.invoke()
        }

        binding.reportText.setOnClickListener {
            dismiss()
            thirdAction?.invoke()
        }

        binding.cancelText.setOnClickListener {
            dismiss()
        }
    }


    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The attributes object is changed in place, but it is assigning it back that makes
            // the window apply the new size and gravity.
            val params = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }
            attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CommentActionDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        bindClicks()
    }

}
