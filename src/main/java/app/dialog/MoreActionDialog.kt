/*
 * Shows a bottom action sheet for a comment with three actions and a cancel entry. The caller
 * registers the actions through the setters, and each tap closes the sheet before running its
 * action. The third entry's label depends on canDelete, which is fixed at construction.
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
import app.binding.CompanionCommentActionBinding

class MoreActionDialog(
    context: Context,
    private val canDelete: Boolean
) : Dialog(context) {

    /**
     * These are read only when a button is tapped, so a setter call made after show still takes
     * effect. A null action means the tap only closes the sheet.
     */
    private var firstAction: (() -> Unit)? = null
    private var secondAction: (() -> Unit)? = null
    private var thirdAction: (() -> Unit)? = null

    private lateinit var binding: CompanionCommentActionBinding

    /**
     * Tapping outside the sheet cancels it without running any action.
     */
    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CompanionCommentActionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setupButtons()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            // Writing the attributes back is what applies the new width, height and gravity to the
            // window.
            window.attributes = attributes
        }
    }

    private fun setupButtons() {
        binding.reportText.text = if (canDelete) "删除" else "举报"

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

    fun setFirstAction(action: (() -> Unit)?) { firstAction = action }
    fun setSecondAction(action: (() -> Unit)?) { secondAction = action }
    fun setThirdAction(action: (() -> Unit)?) { thirdAction = action }
}
