/*
 * Loading screen that starts SDK initialisation, then sends the user to login or to the chat
 * fragment. A tap on the progress area animates the arrow out and the Lottie progress in, then
 * calls initSdks when the animation ends. A simulated tap does the same when stored login info has
 * a nonzero uid and a token. Moving on needs two flags: unityInitialized, set by initSdks, and
 * loginCompleted, set by onLoginCompleted. Each setter calls navigateNext, so whichever finishes
 * last triggers the switch.
 */
package com.garvaren.unity.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.UnityLoadingBinding
import app.util.AppHelper
import app.util.AppInitTask
import app.activityresult.SjLog
import app.util.UserPrefs
import app.viewmodel.AccountViewModel
import channel.ChannelUtils
import com.company.product.OverrideUnityActivity
import com.garvaren.manager.AppNavigator
import com.garvaren.ui.GuDaApp
import com.garvaren.unity.HRUnityActivity
import com.tencent.bugly.crashreport.CrashReport
import com.unity3d.player.UnityPlayer
import common.ContextUtils
import common.StringUtil2
import startup.AppInitializer
import core.AppContext

class LoadingFragment : BaseUMVVMFragment<UnityLoadingBinding, AccountViewModel>() {
    private var handler: Handler? = null

    // 跟踪初始化和登录状态
    private var unityInitialized = false
    private var loginCompleted = false


    private fun initSdks() {
        // saveSignature runs only when the current process name is null or empty.
        if (StringUtil2.isNullOrEmpty(ContextUtils.getProcessName(AppContext.get()))) {
            AppHelper.saveSignature(AppContext.get())
        }
        AppInitTask(null).start(AppContext.get())
        (AppContext.get() as GuDaApp).updateDeviceState(false)
        AppInitializer.init(AppContext.get())
        SjLog.setEnabled(false)
        AppHelper.syncDeviceId(AppContext.get())
        // Channel type 3 uses its own crash-report app id; every other channel shares the first
        // one.
        if (ChannelUtils.getChannelType() != 3) {
            CrashReport.initCrashReport(AppContext.get(), "BUGLY_APP_ID", true)
        } else {
            CrashReport.initCrashReport(AppContext.get(), "BUGLY_APP_ID_CHANNEL_3", true)
        }
        // Set only after every init call returns, so an exception in any of them leaves the flag
        // false and skips navigateNext.
        unityInitialized = true
        navigateNext()
    }

    private fun sendMessageToUnity(gameObject: String, funName: String, params: String) {
        Log.e("sendMsgToUnity L", "  gameObject:$gameObject   funName:$funName  params:$params")
        UnityPlayer.UnitySendMessage(gameObject, funName, params)
    }

    @SuppressLint("SetTextI18n")
    override fun bindViews(rootView: View) {
        handler = Handler(Looper.getMainLooper())

        // Loaded before the click handler and the check below, because both read it.
        viewModel.loginInfo = UserPrefs.getLoginInfo()
        // 设置进度加载条动画
        binding.progressBar.setAnimation("lottie/loading-Dark.json")
        val loadingBinding = binding
        // 设置加载条点击事件
        loadingBinding.progressLayout.setOnClickListener { view: View? ->
            val arrowView = loadingBinding.arrowView
            val progressBar = loadingBinding.progressBar
            // 箭头淡出动画
            arrowView.setScaleX(1f)
            arrowView.setScaleY(1f)
            arrowView.setAlpha(1f)
            // Each tap restarts the arrow from full scale and alpha, and each finished fade-out
            // calls initSdks again.
            arrowView.animate()
                .scaleX(0f).scaleY(0f).alpha(0f)
                .setDuration(200)
                .withEndAction {
                    arrowView.setVisibility(View.GONE)
                    // 进度条淡入动画
                    progressBar.setScaleX(0f)
                    progressBar.setScaleY(0f)
                    progressBar.setAlpha(0f)
                    progressBar.setVisibility(View.VISIBLE)
                    progressBar.animate()
                        .scaleX(1f).scaleY(1f).alpha(1f)
                        .setDuration(200)
                        .start()
                    initSdks()
                }
                .start()
        }
        // A simulated click runs the same animation and initSdks path as a real tap.
        if (viewModel.loginInfo.uid.toInt() != 0 && viewModel.loginInfo.accessToken != null) {
            // 已有登录信息时模拟一次点击，直接开始加载
            binding.progressLayout.performClick()
        }

        // Sent on every bindViews, whatever the login state.
        sendMessageToUnity("TopView", "ControlTopViewShow", "0")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup, attach: Boolean): UnityLoadingBinding {
        return UnityLoadingBinding.inflate(inflater, container, attach)
    }

    override fun createViewModel(): AccountViewModel {
        return AccountViewModel()
    }

    fun isLoggedIn(): Boolean {
        // 检查用户信息和令牌是否有效
        return viewModel.loginInfo != null &&
                viewModel.loginInfo.uid != 0L &&
                viewModel.loginInfo.accessToken != null
    }
    /**
     * 通知登录完成
     */
    fun onLoginCompleted() {
        loginCompleted = true
        navigateNext()
    }
    /**
     * 根据条件跳转到下一个页面
     */
    fun navigateNext() {
        // While logged out, this opens login on every call, including the one from initSdks,
        // whatever the two flags hold.
        if (!isLoggedIn()) {
            // 未登录：打开登录页面
            AppNavigator.openLogin(context ?: binding.root.context)
        } else if (unityInitialized && loginCompleted) {
            // 已登录且SDK初始化完成，切换到 U_CHAT_FRAGMENT
            (OverrideUnityActivity.instance as HRUnityActivity).switchFragmentAsync("U_CHAT_FRAGMENT")
        }
        // 如果其他情况，等待下一个条件满足
    }


    /**
     * 当从其他页面返回时，检查是否需要自动跳转
     */
    override fun onResume() {
        super.onResume()
        // Re-checks only while logged out. The refreshed login info feeds the next isLoggedIn
        // call, and the simulated tap reruns initSdks and navigateNext.
        if (!isLoggedIn()) {
            // 重新读取最新的登录信息
            viewModel.loginInfo = UserPrefs.getLoginInfo()
            binding.progressLayout.performClick()
        }
    }
}
