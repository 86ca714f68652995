/*
 * Settings screen that sends taps to other screens, web pages, a chat, a report form or account
 * actions, and reacts when an account action reports back. initView fills the version label and
 * the juvenile icon, and onResume refreshes that icon when the feature switch is on. One shared
 * ClickListener chooses a branch by the clicked view's id. Log-out and log-off go through
 * ButtonBarViewModel. When its stateLiveData emits 1, the activity broadcasts an exit action to
 * its own package, then after 200 ms closes itself and opens the next screen with the login info.
 */
package com.garvaren.ui.activity.setting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import app.base.BaseActivity
import app.binding.ProfileBaseBinding
import toast.ToastUtil
import app.util.AppHelper
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.ButtonBarViewModel
import util.JuvenileSwitch
import com.garvaren.domain.bean.ReportType
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R

@SuppressLint("SetTextI18n")
class SettingActivity : BaseActivity<ProfileBaseBinding>() {

    /**
     * Set in initView to the launching intent's customer_uid extra, or to an empty string when the
     * extra is absent. It is used as the chat user's id.
     */
    private lateinit var customerUid: String

    /**
     * Only assigned in createViewModelConfig, so the base class must call that before initObserver
     * or any click reads it, or the lateinit access throws.
     */
    private lateinit var viewModel: ButtonBarViewModel

    override fun initListener() {
        // A single listener instance serves every view. Its when matches only listed ids, so a
        // registered view whose id has no branch does nothing when clicked.
        val clickListener = ClickListener()
        binding.viewDividerTwo.setOnClickListener(clickListener)
        binding.rlOne.setOnClickListener(clickListener)
        binding.btnAction.setOnClickListener(clickListener)
        binding.tvThree.setOnClickListener(clickListener)
        binding.tvTwo.setOnClickListener(clickListener)
        binding.rlTwo.setOnClickListener(clickListener)
        binding.rlFour.setOnClickListener(clickListener)
        binding.rlThree.setOnClickListener(clickListener)
        binding.tvOne.setOnClickListener(clickListener)

    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this) {
            // Only the value 1 starts the exit path; every other emitted value is ignored.
            if(it == 1){
                val intent = Intent("com.yourpackage.action.EXIT_APP")
                // setPackage limits delivery of the broadcast to receivers inside this app.
                intent.setPackage(packageName)
                sendBroadcast(intent)
                // Posting with a 200 ms delay on the main looper runs finish and the navigation
                // after the broadcast has been sent, not in the same call.
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.postDelayed({
                   finish()
                   // getLoginInfo is read when the delayed block runs, not when the state was
                   // emitted.
                   AppNavigator.openHrUnity(this, viewModel.getLoginInfo())
                }, 200)
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setStatusBarColor(this, null);
        StatusBarUtil.setLightMode(this, true)
        customerUid = intent.getStringExtra("customer_uid") ?: ""
        val appInfo = ToastUtil.getPackageInfo()
        // The label is the letter V directly followed by the package's versionName, with no space.
        binding.tvFour.text = "V"+appInfo.versionName
        val juvenileEnabled = UserPrefs.isJuvenileEnabled()
        binding.viewDividerOne.setBackgroundResource(if(juvenileEnabled) R.drawable.team_person_open else R.drawable.team_person_close)
        // JuvenileSwitch decides whether the row is shown at all, separately from the user's
        // stored on/off flag used for the icon.
        if (JuvenileSwitch.isEnabled()) {
            binding.rlFour.visibility = View.VISIBLE
        } else {
            binding.rlFour.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reading the stored flag on every resume lets a change made on another screen show on
        // return. This runs only while the feature switch is on.
        if (JuvenileSwitch.isEnabled()) {
            // 统一用 UserPrefs 的状态来设置
            val juvenileEnabled = UserPrefs.isJuvenileEnabled()
            binding.viewDividerOne.setBackgroundResource(
                if (juvenileEnabled) R.drawable.team_person_open else R.drawable.team_person_close
            )
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ButtonBarViewModel::class.java)
        // 57: 布局中 ViewModel 对应的数据绑定变量 id
        return BindingConfig(R.layout.activity_setting, 57, viewModel)
    }

    private inner class ClickListener : View.OnClickListener {
        @SuppressLint("NonConstantResourceId")
        override fun onClick(v: View) {
            when (v.id) {
                R.id.rl_juvenile -> {
                    // isFastClick makes rapid repeat taps return early, so the screen is not
                    // opened twice.
                    if (AppHelper.isFastClick()) return
                    val juvenileEnabled = UserPrefs.isJuvenileEnabled()
                    // The current flag is passed on so the next screen receives whether the mode
                    // is on.
                    AppNavigator.openJuvenileChangePassword(this@SettingActivity, juvenileEnabled)
                }
                R.id.rl_account_information -> {
                    AppNavigator.openAccountInformation(this@SettingActivity)
                }
                R.id.rl_connect_kefu -> {
                     AppNavigator.openReport(this@SettingActivity, null, 0L, "", ReportType.DEFAULT)
                }
                R.id.rl_connect_kefu_chat -> {
                    Log.e("客服id", customerUid)
                    // The chat user is built from customerUid with a fixed avatar and display
                    // name; the remaining fields are null or zero.
                    val user = ImUser(customerUid, null, "https://cdn.example/avatar/1691481897171474.jpg@!avatar", "示例客服", null, 0L, 0);
                    AppNavigator.openChat(this@SettingActivity, user)
                }

                R.id.tv_privacy_policy -> {
                    AppNavigator.openWebviewDisplay(this@SettingActivity, "隐私条款","https://cdn.example/mobile/privacyPolicy.html");
                }
                R.id.tv_terms_of_use -> {
                    AppNavigator.openWebviewDisplay(this@SettingActivity, "用户协议", "https://cdn.example/mobile/userAgreement.html");

                }
                R.id.tv_log_off -> {
                    // The same fast-click guard applies here, so a double tap cannot stack two
                    // confirmation dialogs.
                    if (AppHelper.isFastClick()) return
                     // Only the positive button calls logOffAccount. The negative button's empty
                     // listener just lets the dialog close.
                     AlertDialog.Builder(this@SettingActivity)
                        .setMessage("确定要注销账号吗？")
                        .setPositiveButton("确定",
                            DialogInterface.OnClickListener { dialog, which ->
                                viewModel.logOffAccount();
                            }
                        )
                        .setNegativeButton("取消",
                            DialogInterface.OnClickListener { dialog, which ->
                            }
                        ).create().show();
                }

                R.id.tv_quit -> {
                    // The analytics event is recorded before logOut runs, whatever logOut's
                    // outcome.
                    EventTracker.getInstance().track(
                        AnalyticsEventBuilder.create()
                            .withCategory("LogOut")
                            .withPage("SetPage")
                            .withAction("Button")
                            .withType(EventType.Click)
                            .build()
                    )
                    // The result arrives through stateLiveData, which initObserver watches.
                    viewModel.logOut()
                }
                R.id.v_nav_left -> {
                     finish()
                }
            }
        }
    }
}
