/*
 * Adapts a Kotlin view callback into a click that passes the fragment's context and companion to
 * openSelectHistory, then calls postVisibility(false, 0L).
 */
package com.garvaren.ui.fragment

import android.view.View
import com.garvaren.manager.IntentRouter

class ChatResetClickListener(
    private val fragment: LoveCompanionFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick(view)
    }

    fun onClick(it: View) {
        // requireContext throws if the fragment is not attached to a context.
        IntentRouter.openSelectHistory(fragment.requireContext(), fragment.companion)
        fragment.postVisibility(false, 0L)
    }
}
