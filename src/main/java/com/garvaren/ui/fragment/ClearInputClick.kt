/*
 * Click handler that asks the fragment's view model to delete chat history, passing null.
 */
package com.garvaren.ui.fragment

import android.view.View

internal class ClearInputClick(
    private val fragment: LoveCompanionFragment,
) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.viewModel.deleteChatHistory(null)
    }
}
