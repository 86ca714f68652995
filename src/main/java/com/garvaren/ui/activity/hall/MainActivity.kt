/*
 * Home screen that hosts five tab fragments and drives the login dialogs. initView creates or
 * reuses one fragment per tab and shows tab 0. switchTab hides the old fragment, shows or adds the
 * new one, and recolours the tab labels. initListener wires the tab clicks and two login callbacks
 * that refer to each other: the request callback starts login flows, and the response callback
 * stores the result and may reopen the login dialog. The view-model state observer dismisses the
 * dialogs or starts one-key login, so it relies on both callbacks being assigned first.
 */
package com.garvaren.ui.activity.hall

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.activityresult.ShareDispatcher
import app.base.BaseActivity
import app.binding.StatsPanelBinding
import app.dialog.LoginDialog
import app.dialog.PhoneLoginDialog
import app.util.StatusBarUtil
import app.viewmodel.LoginCallback
import app.viewmodel.LoginManager
import app.viewmodel.LoginReqCallBack
import app.viewmodel.LoginStateViewModel
import app.viewmodel.LoginType
import com.garvaren.domain.LoginResultInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.FriendFragment
import com.garvaren.ui.fragment.HotFragment
import com.garvaren.ui.fragment.MessageListFragment
import com.garvaren.ui.fragment.MyFragment
import com.garvaren.ui.fragment.TheaterFragment
import toast.ToastUtil

/**
 * 首页
 * Tab 切换：热门 / 好友 / 消息 / 剧场 / 我的
 */
class MainActivity : BaseActivity<StatsPanelBinding>() {
    private var phoneLoginDialog: PhoneLoginDialog? = null
    private var oneKeyLoginDialog: LoginDialog? = null
    private lateinit var loginRespCallBack: LoginCallback
    private lateinit var loginReqCallBack: LoginReqCallBack

    private lateinit var hallViewModel: LoginStateViewModel

    /**
     * -1 means no tab has been shown yet, and switchTab treats that value as the first switch.
     */
    private var currentTab = -1

    private val fragmentManager = supportFragmentManager

    private val tabNormalColor = Color.parseColor("#6A6B72")
    private val tabSelectedColor = Color.parseColor("#EEEEF3")
    /** 5 个 Tab 的 Fragment 缓存数组，按下标索引 */
    private val fragments = arrayOfNulls<Fragment>(5)

    /**
     * Dismisses whichever of the two dialogs exists and skips a null one.
     */
    private fun dismissLoginDialogs() {
        phoneLoginDialog?.dismiss()
        oneKeyLoginDialog?.dismiss()
    }

    /** 重置所有 Tab 文字颜色为默认灰色 */
    private fun resetTabColors() {
        // List order matches tab indices 0 to 4 as used by updateTabSelection.
        listOf(
            binding.tvSubtitle,
            binding.tvTitle,
            binding.tvValue,
            binding.tvFooter,
            binding.tvLabel,
        ).forEach { it.setTextColor(tabNormalColor) }
    }

    /** 将指定 Tab 设为选中状态（高亮白色） */
    private fun highlightTab(view: TextView) {
        view.setTextColor(tabSelectedColor)
    }

    /** 为所有 Tab 标签绑定触摸透明度反馈 */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindTabTouchFeedback() {
        listOf(
            binding.tvSubtitle,
            binding.tvTitle,
            binding.tvValue,
            binding.tvFooter,
            binding.tvLabel,
        ).forEach { view ->
            view.setOnTouchListener { v, event -> onTabTouch(v, event) }
        }
    }

    /**
     * 触摸反馈：DOWN 半透明，UP/CANCEL 恢复
     * @return false 不消费事件，继续传递给 OnClickListener
     */
    private fun onTabTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.7f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1.0f
        }
        return false
    }

    /**
     * 切换 Tab 核心逻辑：隐藏旧 Fragment → 显示/添加新 Fragment → 提交事务
     * @param target 目标 Tab 下标
     */
    private fun switchTab(target: Int) {
        // Re-selecting the current tab returns early, so no transaction is built and the colours
        // are not reset.
        if (currentTab == target) return

        val t = fragmentManager.beginTransaction()
        // 隐藏当前显示的 Fragment
        if (currentTab != -1) {
            // Only the fragment that was shown before is hidden, and only if it is attached.
            fragments[currentTab]?.let { if (it.isAdded) t.hide(it) }
        } else {
            // On the first switch, fragments reused by tag in initView may already be added, so
            // every added one except the target is hidden.
            fragments.forEach { if (it != null && it.isAdded && it !== fragments[target]) t.hide(it) }
        }
        // 显示目标 Fragment（已添加则展示，未添加则新增）
        fragments[target]?.let { fragment ->
            if (fragment.isAdded) {
                t.show(fragment)
            } else {
                // The tag, for example "tab3" for index 3, is what initView looks up to reuse this
                // instance after the activity is recreated.
                t.add(R.id.fragment_container, fragment, "tab$target")
            }
        }
        // commit schedules the transaction, while currentTab and the highlight update at once.
        t.commit()
        currentTab = target
        updateTabSelection()
    }

    /** 根据 currentTab 更新文字高亮颜色 */
    private fun updateTabSelection() {
        resetTabColors()
        // An index outside 0 to 4 leaves every label in the normal colour after the reset.
        when (currentTab) {
            0 -> highlightTab(binding.tvSubtitle)       // 热门
            1 -> highlightTab(binding.tvTitle)    // 好友
            2 -> highlightTab(binding.tvValue)   // 消息
            3 -> highlightTab(binding.tvFooter)   // 剧场
            4 -> highlightTab(binding.tvLabel)        // 我的
        }
    }

    /** Tab 点击 → 对应 Fragment */
    private fun onHotTabClicked(view: View) {
        switchTab(0)
    }

    private fun onFriendTabClicked(view: View) {
        switchTab(1)
    }

    private fun onMessageTabClicked(view: View) {
        switchTab(2)
    }

    private fun onTheaterTabClicked(view: View) {
        switchTab(3)
    }

    private fun onMyTabClicked(view: View) {
        switchTab(4)
    }

    override fun initListener() {
        // These clicks still fire alongside the touch listeners because onTabTouch returns false.
        binding.tvSubtitle.setOnClickListener(::onHotTabClicked)
        binding.tvTitle.setOnClickListener(::onFriendTabClicked)
        binding.tvValue.setOnClickListener(::onMessageTabClicked)
        binding.tvFooter.setOnClickListener(::onTheaterTabClicked)
        binding.tvLabel.setOnClickListener(::onMyTabClicked)

        // 登录结果回调：成功 → 存入 VM；关闭弹窗；一键登录失败 → 弹登录窗
        loginRespCallBack = object : LoginCallback {
            override fun onRespFinish(uiType: LoginType, success: Boolean, errorCode: Int, result: LoginResultInfo?) {
                // A failed result is not stored, and the dialogs are dismissed whether or not
                // login succeeded.
                if (success) hallViewModel.setLoginResult(result)
                dismissLoginDialogs()
                // A failed one-key login opens a new LoginDialog bound to loginReqCallBack, so the
                // user can choose another method.
                if (uiType == LoginType.OneKeyLogin && !success) {
                    oneKeyLoginDialog = LoginDialog(this@MainActivity, loginReqCallBack)
                    oneKeyLoginDialog?.show()
                }
            }
        }

        // 登录 UI 点击回调：按登录类型分发
        loginReqCallBack = object : LoginReqCallBack {
            override fun onUIClick(uiType: LoginType, phone: String?, code: String?, checked: Boolean?) {
                when (uiType) {
                    LoginType.Back -> ToastUtil.show("点击了回退")
                    LoginType.WX -> LoginManager.startWxLogin(this@MainActivity, loginRespCallBack)
                    LoginType.QQ -> LoginManager.startQqLogin(this@MainActivity, loginRespCallBack)
                    // this here is the request callback itself, passed as the fourth argument.
                    LoginType.OneKeyLogin -> LoginManager.oneKeyLogin(this@MainActivity, true, loginRespCallBack, this)
                    LoginType.PullPhoneLogin -> {
                        // checked == true turns a null checked flag into false.
                        phoneLoginDialog = PhoneLoginDialog(this@MainActivity, checked == true, loginReqCallBack)
                        phoneLoginDialog?.show()
                    }
                    // phone and code must be non-null for this type, or !! throws
                    // NullPointerException; the SMS branch below needs phone the same way.
                    LoginType.PhoneLogin -> LoginManager.loginByPhone(phone!!, code!!, loginRespCallBack)
                    LoginType.PhoneLoginSendSMS -> LoginManager.sendSmsCode(phone!!, loginRespCallBack)
                    LoginType.GuestLogin -> LoginManager.loginGuest(loginRespCallBack)
                    else -> {}
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to ShareDispatcher after the default handling.
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
    }

    override fun initObserver() {
        // 状态 1 → 关闭登录弹窗；状态 2 → 发起一键登录
        hallViewModel.getStateLiveData().observe(this@MainActivity) { state ->
            if (state == 1) {
                dismissLoginDialogs()
            } else if (state == 2) {
                // The login callbacks are used here, so this state must not arrive before
                // initListener has assigned them.
                LoginManager.oneKeyLogin(this@MainActivity, true, loginRespCallBack, loginReqCallBack)
            }
        }
        // Runs each time initObserver runs, right after the observer is registered.
        AppNavigator.openHrUnity(this@MainActivity, null)
    }

    override fun initData() {
        // Passes the "isGuest" extra to setLoggedIn as it is, and uses true when the extra is
        // absent.
        hallViewModel.setLoggedIn(intent.getBooleanExtra("isGuest", true))
    }

    override fun initView() {
        StatusBarUtil.setStatusBarTransparent(this, null)
        bindTabTouchFeedback()
        // 创建并缓存 5 个 Fragment 实例
        fragments[0] = fragmentManager.findFragmentByTag("tab0") ?: HotFragment()
        fragments[1] = fragmentManager.findFragmentByTag("tab1") ?: FriendFragment()
        fragments[2] = fragmentManager.findFragmentByTag("tab2") ?: MessageListFragment()
        fragments[3] = fragmentManager.findFragmentByTag("tab3") ?: TheaterFragment()
        fragments[4] = fragmentManager.findFragmentByTag("tab4") ?: MyFragment()
        switchTab(0)  // 默认进入热门页
    }

    override fun createViewModelConfig(): BindingConfig {
        // hallViewModel is assigned only here, so the other overrides depend on this call having
        // run first.
        hallViewModel = getViewModel(LoginStateViewModel::class.java)
        return BindingConfig(R.layout.activity_main, 41, hallViewModel)
    }
}
