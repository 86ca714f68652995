package app.house

import app.util.AppHelper

/**
 * A null or empty uid is ignored. Any other uid is passed to AppHelper.
 */
object UidChangeCallback : (String?) -> Unit {
    override fun invoke(uid: String?) {
        if (uid?.isNotEmpty() == true) {
            AppHelper.setUid(uid)
        }
    }
}
