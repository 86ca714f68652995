/*
 * Builds each screen's data-binding layout from a subclass-supplied config, registers the bound
 * view models as lifecycle observers, then runs the init hooks in a fixed order. A shared static
 * list of live activities is updated on create, resume and destroy, and drives finish-all, exit
 * and top-activity lookup. The class also pins font scale to 1.0, attaches page-tracking context
 * from intent extras, plays slide transitions and hosts at most one heartbeat diary dialog. The
 * binding exists only from onCreate's setContentView until onDestroy; peekBinding returns null
 * outside that window.
 */
package app.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Process

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.dialog.HeartbeatDiaryDialog2
import app.tracking.PageTracker
import app.util.AppHelper

import com.garvaren.domain.resp.HeartBearRecordItem
import com.garvaren.manager.PictureSelectorHelper
import com.garvaren.mvvm.viewModel.base.BaseViewModel
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.activity.home.HomeTabActivity
import com.garvaren.unity.HRUnityActivity

import java.util.ArrayList
import java.util.HashMap

abstract class BaseActivity<T : ViewDataBinding> : ThemedActivity() {
    private var _binding: T? = null
    private var viewModelProvider: ViewModelProvider? = null
    private var dialog: Dialog? = null
    private fun isTranslucent(): Boolean {
        var isTranslucent = false
        try {
            // Reads the window style attributes through reflection on internal Android classes and
            // a hidden ActivityInfo method. Any failure, such as a missing class, field or method,
            // is caught, and the result stays false.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowStyle = styleableClass.getField("Window")[null] as IntArray
            val typedArray = obtainStyledAttributes(windowStyle)
            val _isTranslucentOrFloating = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating", TypedArray::class.java
            )
            _isTranslucentOrFloating.isAccessible = true
            isTranslucent = _isTranslucentOrFloating.invoke(null, typedArray) as Boolean
            typedArray.recycle()
            _isTranslucentOrFloating.isAccessible = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return isTranslucent
    }

    /**
     * Set a fixed value of font size
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res != null) {
            val config = res.configuration
            // Keeps the system font-size setting from scaling text. The configuration is only
            // rewritten when the scale differs from 1.0, so repeated calls cost little.
            if (config != null && config.fontScale != 1.0f) {
                config.fontScale = 1.0f
                res.updateConfiguration(config, res.displayMetrics)
            }
        }
        return res
    }

    /**
     * get binding
     * binding 只会在 onCreate 的 setContentView 中创建，在此之前或 onDestroy 之后调用会抛出异常。
     */
    val binding: T
        get() = _binding ?: throw IllegalStateException("Binding is not initialized or already destroyed")

    /**
     * peek binding
     */
    protected fun peekBinding(): T? {
        return _binding
    }

    /**
     * get viewModel
     */
    protected fun <F : ViewModel> getViewModel(modelClass: Class<F>): F {
        // The provider is created lazily with this activity as owner, so repeated calls for the
        // same class return the same instance while the activity lives.
        if (viewModelProvider == null) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider!!.get(modelClass)
    }

    /**
     * initView
     */
    protected open fun initView() {}

    /**
     * initData
     */
    protected open fun initData() {}

    /**
     * initListener
     */
    protected open fun initListener() {}

    /**
     * initObserver
     */
    protected open fun initObserver() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter animation is set before super.onCreate, and finish uses the mirrored pair for
        // the exit animation.
        if (shouldAnimateTransition()) {
            overridePendingTransition(R.anim.right_in, R.anim.left_out)
        }
        super.onCreate(savedInstanceState)

        // This guard prevents duplicate entries; refreshActivity in onResume later moves the entry
        // to the end.
        if (!activityStack.contains(this)) {
            activityStack.add(this)
        }
        /**
         * 加载埋点数据
         */
        intent?.let { intentData ->
            @Suppress("UNCHECKED_CAST")
            val pageMap = intentData.getSerializableExtra("contextMap") as? HashMap<String, Any>
            PageTracker.bindContextMap(pageMap, javaClass.name)
        }
        // When the config is null, no content view is set and none of the init hooks run, so the
        // subclass must build its own UI.
        val config = createViewModelConfig() ?: return
        _binding = DataBindingUtil.setContentView(this, config.layoutId)
        // Needed so LiveData referenced in the layout expressions is observed and updates the
        // views.
        binding.lifecycleOwner = this
        val viewModel = config.viewModel
        // Only BaseViewModel instances get lifecycle callbacks and a view reference; other
        // ViewModels are just bound as variables.
        if (viewModel is BaseViewModel) {
            lifecycle.addObserver(viewModel as LifecycleObserver)
            viewModel.setViewRef(this)
        }
        binding.setVariable(config.variableId, config.viewModel)
        val binds = config.extras
        // Extras map binding variable ids to values. Each value is set on the binding, and
        // BaseViewModel values get the same lifecycle wiring as the main view model.
        if (binds.size() > 0) {
            var i = 0
            val size = binds.size()
            while (i < size) {
                val bindValue = binds.valueAt(i)
                if (bindValue is BaseViewModel) {
                    lifecycle.addObserver(bindValue as LifecycleObserver)
                    bindValue.setViewRef(this)
                }
                binding.setVariable(binds.keyAt(i), binds.valueAt(i))
                i++
            }
        }
        // The hooks run only after every variable is bound, in this order: view, data, listener,
        // observer.
        initView()
        initData()
        initListener()
        initObserver()
    }

    protected open fun shouldAnimateTransition(): Boolean {
        return true
    }

    override fun onDestroy() {
        PageTracker.unbindContextMap(javaClass.name)
        activityStack.remove(this)
        super.onDestroy()
        // The binding is unbound after super.onDestroy and then cleared, so any later use of
        // binding throws IllegalStateException.
        if (_binding != null) {
            _binding!!.unbind()
        }
        _binding = null
        // The dialog is dismissed so it does not outlive its window.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    protected abstract fun createViewModelConfig(): BindingConfig?

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { intentData ->
            @Suppress("UNCHECKED_CAST")
            val pageMap = intentData.getSerializableExtra("contextMap") as? HashMap<String, Any>
            PageTracker.bindContextMap(pageMap, javaClass.name)
        }
    }

    override fun finish() {
        super.finish()
        if (shouldAnimateTransition()) {
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only on API 26, translucent or floating activities skip the orientation request. Every
        // other case, including a failed reflection check, passes it to super.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            // Android O 上透明或悬浮的 Activity 不设置屏幕方向
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    fun showHeartBearDialog(item: HeartBearRecordItem, agentUid: String) {
        // A call made while the dialog is showing is ignored. A dialog that exists but is hidden
        // is shown again with the item and agentUid from the call that created it.
        if (dialog != null && dialog!!.isShowing == true) {
            return
        }
        try {
            if (dialog == null) {
                dialog = HeartbeatDiaryDialog2(item, agentUid, this).also {
                    // Clearing the field on dismiss makes the next call build a fresh dialog with
                    // the new item.
                    it?.setOnDismissListener {
                        dialog = null
                    }
                }
            }
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Moves this activity to the end of the list. For example, [A, B] becomes [B, A] after A
        // resumes, so the most recently resumed activity is last.
        refreshActivity(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<String>,
        grantResults: IntArray
    ) {
        // The helper returns true when it handled the request, and then the default handling is
        // skipped.
        if (PictureSelectorHelper.onRequestPermissionsResult(
                this,
                requestCode,
                permissions,
                grantResults
            )
        ) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        @JvmField
        val activityStack = ArrayList<Activity>()

        @JvmStatic
        fun refreshActivity(activity: Activity) {
            // The activity is removed first, so it is re-added only if it is not finishing.
            activityStack.remove(activity)
            if (activity.isFinishing) return
            activityStack.add(activity)
        }

        @JvmStatic
        fun finishAllActivities() {
            if (activityStack.isNotEmpty()) {
                for (activity in activityStack) activity.finish()
            }
        }

        /**
         * Finishes every activity and ends the app's process.
         */
        @JvmStatic
        fun exitApp() {
            finishAllActivities()
            // The process is killed right after the finish requests are issued, without waiting
            // for the activities to finish.
            Process.killProcess(Process.myPid())
        }

        @JvmStatic
        fun finishAllActivitiesExceptHome() {
            // The loop iterates over a copy, so changes to activityStack during the loop cannot
            // disturb the iteration.
            val activities: List<Activity> =
                ArrayList(activityStack)
            for (activity in activities) {
                // Unity and home-tab activities are kept alive, and activities already finishing
                // are skipped.
                if (activity is HRUnityActivity) continue
                if (activity is HomeTabActivity) continue
                if (!activity.isFinishing) activity.finish()
            }
        }

        @JvmStatic
        fun getTopActivity(): Activity? {
            // Walks from the most recently resumed entry backward. It returns the first activity
            // that is not finishing and that AppHelper.isTopActivity accepts, or null when none
            // qualifies or the list is empty.
            var i = activityStack.size - 1
            while (i >= 0) {
                val activity = activityStack[i]
                if (!activity.isFinishing && AppHelper.isTopActivity(activity)) return activity
                i--
            }
            return null
        }
    }
}
