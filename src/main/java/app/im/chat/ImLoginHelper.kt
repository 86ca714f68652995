/*
 * Singleton front for login that passes the login call and the logged-in check to a single
 * UserLoginManager created with the object.
 */
package app.im.chat

object ImLoginHelper {

    private val loginManager = UserLoginManager()

    @JvmStatic
    fun getInstance(): ImLoginHelper = this

    fun isLoggedIn(): Boolean = loginManager.loggedIn

    fun login(callback: (Boolean, String?) -> Unit) {
        loginManager.login(callback)
    }
}
