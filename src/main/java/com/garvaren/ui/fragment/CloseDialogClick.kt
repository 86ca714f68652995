/*
 * Click handler that dismisses the comment dialog if one exists, turns page reporting back on,
 * then finishes the hosting activity if attached.
 */
package com.garvaren.ui.fragment

import android.view.View
import com.garvaren.manager.PageReporter

internal class CloseDialogClick(
    private val fragment: LoveCompanionFragment,
) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.commentDialog?.dismiss()
        PageReporter.reportEnabled = true
        fragment.activity?.finish()
    }
}
