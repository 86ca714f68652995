/*
 * Click handler that dismisses the fragment's exit dialog if one exists, sets the global
 * AppState.needExit flag, then finishes the host activity.
 */
package com.garvaren.ui.fragment

import android.view.View
import com.garvaren.manager.AppState

class DismissAndExitClickListener(
    private val fragment: LoveCompanionFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(it: View) {
        val dialog = fragment.exitDialog
        if (dialog != null) {
            dialog.dismiss()
        }
        AppState.needExit = true
        // activity is null once the fragment is detached, and finishing is then skipped.
        val activity = fragment.activity
        if (activity != null) {
            activity.finish()
        }
    }
}
