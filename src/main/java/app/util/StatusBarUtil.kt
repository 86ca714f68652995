package app.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import core.AppContext

/**
 * Status bar set-up for the screens. Two things are done, each under the several names the screens
 * call: the icon colour (dark icons on a light bar in light mode), and a transparent bar with the
 * screen drawn under it, where a given view takes the bar's height as top padding.
 */
object StatusBarUtil {

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = AppContext.getContext().resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Light status bars (dark icons) exist from API 23. */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @JvmStatic
    fun setLightMode(activity: Activity, isLightMode: Boolean) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLightMode
    }

    @JvmStatic
    fun setTransparent(activity: Activity, view: View?) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        view?.let { padBelowStatusBar(it) }
    }

    /** A colour of null leaves the bar transparent over the screen. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt statusBarColor: Int?) {
        if (statusBarColor == null) {
            setTransparent(activity, null)
        } else {
            @Suppress("DEPRECATION")
            activity.window.statusBarColor = statusBarColor
        }
    }

    /**
     * Transparent bar over a placeholder view that takes the bar's height and the given colour.
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, statusBarView: View?, @ColorRes colorRes: Int, isLightMode: Boolean) {
        setTransparent(activity, null)
        statusBarView?.let {
            it.layoutParams?.let { lp ->
                lp.height = getStatusBarHeight()
                it.layoutParams = lp
            }
            it.setBackgroundColor(ContextCompat.getColor(activity, colorRes))
        }
        setLightMode(activity, isLightMode)
    }

    /** Keeps the screen's content below a transparent bar. */
    @JvmStatic
    fun adjustLayout(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.getChildAt(0)?.let { padBelowStatusBar(it) }
    }

    private fun padBelowStatusBar(view: View) {
        view.setPadding(view.paddingLeft, getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }

    // The same calls under the names the screens use.

    @JvmStatic fun getHeight(): Int = getStatusBarHeight()

    @JvmStatic fun setLightStatusBar(activity: Activity, isLightMode: Boolean) = setLightMode(activity, isLightMode)
    @JvmStatic fun setDarkMode(activity: Activity, isLightMode: Boolean) = setLightMode(activity, isLightMode)
    @JvmStatic fun setStatusBarDarkFont(activity: Activity, isLightMode: Boolean) = setLightMode(activity, isLightMode)
    @JvmStatic fun setDark(activity: Activity, isLightMode: Boolean) = setLightMode(activity, isLightMode)
    @JvmStatic fun setStatusBarLightMode(activity: Activity, isLightMode: Boolean) = setLightMode(activity, isLightMode)
    @JvmStatic fun setStatusBarMode(activity: Activity, isLightMode: Boolean) = setLightMode(activity, isLightMode)

    @JvmStatic fun setStatusBarTranslucent(activity: Activity) = setTransparent(activity, null)
    @JvmStatic fun setTranslucent(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setTransparentStatusBar(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setTranslucentStatus(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setImmersive(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setPadding(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setStatusBarTransparent(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setStatusBarView(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setupStatusBar(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun adjustForStatusBar(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setFullScreen(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setStatusBar(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setTransparentForView(activity: Activity, view: View?) = setTransparent(activity, view)
    @JvmStatic fun setup(activity: Activity, view: View?) = setTransparent(activity, view)
}
