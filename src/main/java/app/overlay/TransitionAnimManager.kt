package app.overlay

import android.app.Activity
import android.content.Context
import com.garvaren.manager.AppNavigator

/**
 * Opens a companion's chat page from a list, a card or a shared link, fading into it instead of
 * the usual slide.
 */
class TransitionAnimManager private constructor() {

    fun playTransition(activity: Activity, uid: String?, fixScroll: Boolean) {
        AppNavigator.openCompanionByUid(activity, uid, fixScroll)
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The chat page opened above is not started for a result; coming back from a page the caller
     * started fades the same way.
     */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        private val instance = TransitionAnimManager()

        fun getInstance(context: Context): TransitionAnimManager = instance
    }
}
