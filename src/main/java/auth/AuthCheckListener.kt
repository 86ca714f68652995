package auth

import android.app.Activity
import app.activityresult.ShareUtils
import app.callback.LoginListener
import app.share.AuthResult
import toast.ToastUtil

/**
 * Hands a platform login's outcome on to the login flow while its screen is still there: the auth
 * result on success; null when the login failed (the reason is shown), was cancelled or fell back.
 * The outcome ends the wait, so the loading that ShareDispatcher.shareWeb showed is closed.
 */
class AuthCheckListener(private val activity: Activity, private val onResult: (AuthResult?) -> Unit) : LoginListener {

    override fun onSuccess(result: AuthResult) = deliver(result)

    override fun onAuthResult(result: AuthResult) = deliver(result)

    override fun onError(msg: String) {
        ToastUtil.show(msg)
        deliver(null)
    }

    override fun onFailure(msg: String) = onError(msg)

    override fun onCancel() = deliver(null)

    override fun onFallback() = deliver(null)

    private fun deliver(result: AuthResult?) {
        ShareUtils.hideLoading()
        if (!activity.isFinishing && !activity.isDestroyed) onResult(result)
    }
}
