/*
 * Runs the launch screen as a chain of steps, each started when the previous one finishes.
 * initData shows the agreement dialog while its flag is set, then the permission dialog, whose
 * button runs initSdks. initSdks sets up the SDKs and then either plays the first-run guide video
 * or calls checkResourceVersion directly; finishing or skipping the video makes that same call.
 * The login status observed in initObserver then triggers auto-login, or an update check against
 * the "version.upgrade" constant followed by routing by login state. A receiver registered in
 * initView and removed in onDestroy closes running Unity screens.
 */
package com.garvaren.ui.activity.loading

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.binding.VideoPlayerBinding
import app.dialog.CustomDialog
import app.dialog.DialogHelper
import app.dialog.UpdateDialog
import app.base.BaseActivity
import app.util.AppHelper
import app.util.AppInitTask
import app.activityresult.SjLog
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.AccountViewModel
import channel.ChannelUtils
import common.ContextUtils
import common.StringUtil2
import core.AppContext
import toast.ToastUtil
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.PageReporter
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.GuDaApp
import com.garvaren.ui.R
import com.garvaren.ui.view.video.TikTokController
import com.garvaren.unity.HRUnityActivity
import com.tencent.bugly.crashreport.CrashReport
import org.json.JSONObject
import xyz.doikki.videoplayer.player.BaseVideoView

/**
 * Launch screen: shows the agreement and permission dialogs, initialises the SDKs,
 * plays the first-run guide video and then routes by the login state.
 */
class AutoLoadingActivity : BaseActivity<VideoPlayerBinding>() {
    private lateinit var viewModel: AccountViewModel
    /**
     * Set from the "clearLogin" intent extra in initView. When it is true, the view model state is
     * cleared before the splash flow starts.
     */
    private var clearLoginRequested = false

    /** Closes running Unity activities when told to exit Unity. */
    private val exitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only the EXIT_UNITY action is handled. Every HRUnityActivity in the activity stack is
        // finished, not just the top one, and then a follow-up broadcast is sent.
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.garvaren.ui.action.EXIT_UNITY" == intent.action) {
                for (activity in activityStack) {
                    if (activity is HRUnityActivity) activity.finish()
                }
                val homeIntent = Intent("com.garvaren.ui.action.EXIT_ExchangeActivity")
                // setPackage limits delivery of the follow-up broadcast to receivers inside this
                // app's own package.
                homeIntent.setPackage(getPackageName())
                sendBroadcast(homeIntent)
            }
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        // viewModel is lateinit and is only assigned here, so every other method that reads it
        // relies on this running first.
        viewModel = getViewModel(AccountViewModel::class.java)
        return BindingConfig(R.layout.activity_auto_loading, 1, viewModel)
    }

    private fun initPlaceholder() {
    }

    // ---- Routing ----

    private fun routeByLoginState() {
        // The login info is read fresh on each call. A null value and a failed auto-login are
        // handled the same way: both send the user to login.
        if (viewModel.getLoginInfo() == null || !viewModel.getLoginInfo()!!.isAutoLoginSuccess) {
            AppNavigator.openLogin(this)
            finish()
            return
        }
        // Users who logged in but still need basic profile data go to the completion page instead
        // of the main flow.
        if (viewModel.getLoginInfo()!!.basicInfoRequired) {
            AppNavigator.openPerfectInformation(this, viewModel.getLoginInfo())
            finish()
            return
        }
        // Here finish() runs only when runLoginGuard invokes the callback, unlike the other two
        // branches, which finish at once.
        AppNavigator.runLoginGuard(this, viewModel.getLoginInfo()) { finish() }
    }

    // ---- SDK init ----

    private fun initSdks() {
        // The signature is saved only when ContextUtils reports an empty process name.
        if (StringUtil2.isEmpty(ContextUtils.getProcessName(this))) AppHelper.saveSignature(this)
        AppInitTask(null).run(AppContext.getInstance())
        (AppContext.getInstance() as GuDaApp).updateDeviceState(false)
        SjLog.setEnabled(false)
        AppHelper.syncDeviceId(applicationContext)
        // Channel type 3 reports crashes under its own Bugly app id, and every other channel
        // shares one id.
        if (ChannelUtils.getChannelType() != 3) CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true)
        else CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID_CHANNEL_3", true)
        // When the guide video is shown, checkResourceVersion is deferred until the video ends or
        // is skipped.
        if (!showGuideVideo()) viewModel.checkResourceVersion()
    }

    // ---- Splash UI helpers ----

    private fun showGuideVideo(): Boolean {
        val loginInfo = viewModel.getLoginInfo()
        // A null login info or user id gives an empty string, so only the global flag is checked
        // below.
        val userId = loginInfo?.userId?.toString() ?: ""
        val shownForUser = if (userId.isNotEmpty()) UserPrefs.isVideoGuideShownFor(userId) else false
        val shownGlobally = UserPrefs.isVideoGuideShown()
        // Either flag suppresses the video. Example: user 42 has not seen it, but the global flag
        // is set, so the player is hidden and false is returned.
        if (shownForUser || shownGlobally) {
            binding.player.visibility = View.GONE
            return false
        }
        // Show first-run guide video.
        binding.tvSkip.visibility = View.VISIBLE
        binding.player.visibility = View.VISIBLE
        val tiktokController = TikTokController(this)
        binding.player.setLooping(false)
        binding.player.setVideoController(tiktokController)
        binding.player.setScreenScaleType(5)
        // The guide video is read from the APK assets, not from a downloaded file.
        val fd = assets.openFd("video/guide.mp4")
        binding.player.setAssetFileDescriptor(fd)
        binding.player.start()
        binding.player.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                // Play state 5 is the only one acted on. The isFinishing/isDestroyed guard and
                // peekBinding keep a late callback from touching views after the screen has gone.
                if (playState == 5) {
                    if (isFinishing || isDestroyed) return
                    val freshBinding = peekBinding()
                    if (freshBinding != null) {
                        freshBinding.player.visibility = View.GONE
                        freshBinding.tvSkip.visibility = View.GONE
                    }
                    UserPrefs.setVideoGuideShown()
                    viewModel.checkResourceVersion()
                }
            }
        })
        // Skipping does the same as the video completing: it hides the player, records the guide
        // as shown and continues with checkResourceVersion.
        binding.tvSkip.setOnClickListener {
            binding.player.pause()
            binding.player.visibility = View.GONE
            binding.tvSkip.visibility = View.GONE
            UserPrefs.setVideoGuideShown()
            viewModel.checkResourceVersion()
        }
        return true
    }

    @SuppressLint("InflateParams")
    private fun showPermissionDialog() {
        val dialog = CustomDialog()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_show_permissions, null)
        val tvPermissionsDescription = view.findViewById<TextView>(R.id.tv_permissions_description)
        val tvKnow = view.findViewById<TextView>(R.id.tv_know)
        val description = getString(R.string.permissions_description)
        // The permission text is a format string, and the app name fills its placeholder.
        val resultDescription = String.format(description, getString(R.string.app_name))
        tvPermissionsDescription.text = resultDescription
        tvKnow.setOnClickListener {
            dialog.dismiss()
            UserPrefs.setMsgPermissionsShown(true)
            // The permission flag is stored before initSdks runs, so later launches go straight to
            // initSdks from initData.
            initSdks()
        }
        // Touching outside the dialog does not close it, so the tv_know button is the only way to
        // continue the flow.
        dialog.setCanceledOnTouchOutside(false)
        dialog.showDialogWithStyle(
            this, view, 1.0f, Gravity.CENTER,
            SizeUtils.dp2px(275f), SizeUtils.dp2px(327f), 0, R.style.dialog
        )
    }

    // ---- ViewModel observer ----

    override fun initObserver() {
        // Only statuses 2 and 3 are handled, and any other value is ignored. Status 2 starts
        // auto-login; status 3 runs the update check and then routing.
        viewModel.getLoginStatus().observe(this, Observer { status: Int ->
            when (status) {
                2 -> viewModel.autoLogin()
                3 -> {
                    try {
                        val resJsonStr = ResourceLookup.getConstant("version.upgrade")
                        val jsonObject = JSONObject(resJsonStr)
                        val text = jsonObject.optString("text")
                        val downloadUrl = jsonObject.optString("downloadUrl")
                        val version = jsonObject.optString("version")
                        val forceVersion = jsonObject.optString("forceVersion")

                        // Versions are compared as the integers from parseVersionCode. A parsed
                        // value of 0 for version or forceVersion is treated as "nothing offered",
                        // so that check is skipped.
                        val currentVersion = AppHelper.parseVersionCode(ToastUtil.getPackageInfo().versionName)
                        val newVersion = AppHelper.parseVersionCode(version)
                        val newForceVersion = AppHelper.parseVersionCode(forceVersion)

                        // Example: current 120 and forceVersion 130 give a forced update. The
                        // observer returns without routing, so the flow stops at the update
                        // dialog.
                        if (newForceVersion != 0 && newForceVersion > currentVersion) {
                            // 强制更新
                            UpdateDialog().show(this, text, downloadUrl, false)
                            return@Observer
                        }
                        if (newVersion != 0 && newVersion > currentVersion) {
                            // 可选更新
                            if (version == UserPrefs.getIgnoredVersion()) {
                                routeByLoginState()
                                return@Observer
                            }
                            val dialog = UpdateDialog()
                            dialog.show(this, text, downloadUrl, true)
                            // Dismissing the dialog without opening the market stores this version
                            // as ignored and continues routing. If the market was opened, nothing
                            // further happens here.
                            dialog.setOnDismissListener {
                                if (!dialog.openedMarket) {
                                    UserPrefs.setIgnoredVersion(version)
                                    routeByLoginState()
                                }
                            }
                            return@Observer
                        }
                    } catch (e: Exception) {
                        // A missing or malformed constant that throws is only logged, and the code
                        // then falls through to normal routing.
                        e.printStackTrace()
                    }
                    routeByLoginState()
                }
            }
        })
    }


    // ---- Lifecycle ----

    override fun initView() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.garvaren.ui.action.EXIT_UNITY")
        // The receiver is registered before the running-Unity early return, so onDestroy always
        // has a matching registration to remove.
        registerReceiver(exitReceiver, intentFilter)
        initPlaceholder()

        // Unity is already running: reopen it instead of running the splash flow.
        var runningUnity = false
        // If any HRUnityActivity is already in the stack, Unity is reopened with the saved login
        // info and the splash flow is skipped.
        for (activity in activityStack) {
            if (activity is HRUnityActivity) runningUnity = true
        }
        if (runningUnity) {
            AppNavigator.openHrUnity(this, UserPrefs.getLoginInfo())
            finish()
            return
        }

        // The "ext" extra is passed on to PageReporter, and it may be null.
        PageReporter.pendingPageName = intent?.getStringExtra("ext")
        StatusBarUtil.setTransparentStatusBar(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        clearLoginRequested = intent.getBooleanExtra("clearLogin", false)
        if (clearLoginRequested) viewModel.clearState()
    }

    override fun onDestroy() {
        // initView registers it whenever this screen is created, so it goes with the screen.
        unregisterReceiver(exitReceiver)
        super.onDestroy()
    }

    override fun initData() {
        // This flag acts as "agreement still pending": accepting the agreement sets it to false,
        // and declining exits the app.
        if (UserPrefs.isShowRoomRecommendShown()) {
            val message = getString(R.string.rule_content2)
            // The app name is supplied three times, once for each placeholder in rule_content2.
            val resultMessage = String.format(
                message, getString(R.string.app_name),
                getString(R.string.app_name), getString(R.string.app_name)
            )
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(resultMessage)

            val userAgreementSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (AppHelper.isFastClick()) return
                    AppNavigator.openWebviewDisplay(
                        this@AutoLoadingActivity, "用户协议",
                        "https://app.example/mobile/userAgreement.html"
                    )
                }
            }

            val privacySpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (AppHelper.isFastClick()) return
                    AppNavigator.openWebviewDisplay(
                        this@AutoLoadingActivity, "隐私条款",
                        "https://app.example/mobile/privacyPolicy.html"
                    )
                }
            }

            // Offsets are counted from the 5-character marker. Example: with the marker at index
            // 10, the first link covers 15 until 23 (end exclusive), and the second starts at 24
            // and ends where "，了解" begins.
            spannableStringBuilder.setSpan(
                userAgreementSpan,
                resultMessage.indexOf("请仔细阅读") + 5,
                resultMessage.indexOf("请仔细阅读") + 5 + 9 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                privacySpan,
                resultMessage.indexOf("请仔细阅读") + 5 + 9,
                resultMessage.indexOf("，了解"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Two separate color span objects are created because one span instance can be
            // attached to only one range of a Spannable.
            val colorSpan1 = ForegroundColorSpan(Color.parseColor("#6FFCDD"))
            val colorSpan2 = ForegroundColorSpan(Color.parseColor("#6FFCDD"))

            spannableStringBuilder.setSpan(
                colorSpan1,
                resultMessage.indexOf("请仔细阅读") + 5,
                resultMessage.indexOf("请仔细阅读") + 5 + 9 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                colorSpan2,
                resultMessage.indexOf("请仔细阅读") + 5 + 9,
                resultMessage.indexOf("，了解"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            DialogHelper.showAgreementDialog(
                this, getString(R.string.agreement_rule),
                spannableStringBuilder
            ) { submit ->
                if (submit) {
                    // The agreement flag is cleared before the permission dialog opens, so the
                    // agreement is not shown again on later launches.
                    UserPrefs.setShowRoomRecommendShown(false)
                    showPermissionDialog()
                } else {
                    BaseActivity.exitApp()
                }
            }
        } else if (!UserPrefs.isMsgPermissionsShown()) {
            // Reached when the agreement was accepted earlier but the permission dialog was never
            // confirmed.
            showPermissionDialog()
        } else {
            initSdks()
        }
    }

}
