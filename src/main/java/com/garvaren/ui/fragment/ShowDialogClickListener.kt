/*
 * Click handler that shows a ConfirmDialog3 and, when it is confirmed, asks the view model to
 * delete chat history with a null argument.
 */
package com.garvaren.ui.fragment

import android.view.View
import app.dialog.ConfirmDialog3

class ShowDialogClickListener(
    private val fragment: LoveCompanionFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(it: View) {
        val context = fragment.requireContext()
        val confirmDialog = ConfirmDialog3(context)
        // The callback's argument is ignored.
        confirmDialog.onConfirm = { _ ->
            fragment.viewModel.deleteChatHistory(null)
        }
        confirmDialog.show()
    }
}
