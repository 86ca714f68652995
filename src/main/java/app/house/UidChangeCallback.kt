package app.house

import app.util.ActivityUtils

/**
 * A null or empty uid is ignored. Any other uid is passed to ActivityUtils.
 */
object UidChangeCallback : (String?) -> Unit {
    override fun invoke(uid: String?) {
        if (uid?.isNotEmpty() == true) {
            ActivityUtils.setUid(uid)
        }
    }
}
