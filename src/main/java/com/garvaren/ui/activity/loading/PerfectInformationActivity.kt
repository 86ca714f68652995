/*
 * Runs a three-step profile setup: nickname entry, then age, then sex, all on one screen whose
 * views are shown, hidden or relabelled as the `step` field advances. Next-button clicks go to
 * `onNextClicked`, which either asks `AccountViewModel` to check or save data or moves straight to
 * the next step. The view model answers through `profileStatus`, and the observer uses those
 * answers to advance from nickname to age, or to run the login guard and close. A single
 * `WheelView` serves both pickers, with its adapter and listener swapped between the age and sex
 * steps.
 */
package com.garvaren.ui.activity.loading

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import app.base.BaseActivity
import app.binding.WheelPickerBinding
import app.util.AppHelper
import app.activityresult.SjLog
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.AccountViewModel
import com.contrarywind.view.WheelView
import com.garvaren.domain.LoginResultInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import toast.ToastUtil
import session.Session

/**
 * 完善信息页面
 */
@SuppressLint("SetTextI18n")
class PerfectInformationActivity : BaseActivity<WheelPickerBinding>() {
    
    // 状态枚举
    enum class Step { EnterNickName, SelectAge, SelectSex }
    
    private lateinit var viewModel: AccountViewModel
    /**
     * Advanced only forward: to SelectAge by the observer after a nickname check, and to SelectSex
     * by the next button.
     */
    private var step = Step.EnterNickName
    private val ages = ArrayList<String>()
    private val sexes = ArrayList<String>()
    
    private var nickname = ""
    /**
     * Overwritten in setupAgePicker with the wheel's starting item, so this value is not what gets
     * submitted unless the wheel changes.
     */
    private var age = "21"
    /**
     * Matches the first sex wheel item, so submitting without scrolling sends "女".
     */
    private var sex = "女"
    
    // 监听器
    private lateinit var nicknameWatcher: TextWatcher
    
    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(AccountViewModel::class.java)
        return BindingConfig(
            R.layout.activity_perfect_information,
            51,
            viewModel
        )
    }
    
    override fun initData() {
        SjLog.setEnabled(false)
        
        // 保存token到Session
        val info = viewModel.loginInfo
        // Reads the view model's login info, so the token saved here is whatever setLoginInfo last
        // stored.
        Session.getInstance().saveToken(info.accessToken)
        
        viewModel.checkResourceVersion()
    }
    
    override fun initView() {
        StatusBarUtil.setFullScreen(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        
        // 从缓存或Intent获取登录信息
        var info: LoginResultInfo? = UserPrefs.loadLoginInfo(true)
        val intentInfo = intent.getSerializableExtra("resultInfo") as LoginResultInfo?
        
        if (info!!.accessToken != null) {
            // Prefers the Intent's login info when its token differs from the cached token, and
            // persists it so both sources agree.
            if (intentInfo!!.accessToken != info.accessToken) {
                UserPrefs.saveLoginInfo(intentInfo)
                info = intentInfo
            }
        } else {
            // With no cached token, the Intent's info is taken and cached.
            UserPrefs.saveLoginInfo(intentInfo)
            info = intentInfo
        }
        
        viewModel.setLoginInfo(info)
        nickname = info!!.nickname!!
        
        val contentLayout = binding.contentLayout
        listenKeyboard(contentLayout!!)
        setupAgePicker()
        
        binding.inputEdit.setText(nickname)
        // Caps typed input at 8 characters. The length check in onNextClicked applies to the
        // trimmed text.
        binding.inputEdit.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(8)))
        
        // 下一步按钮
        binding.overlayContainer.setOnClickListener { v -> onNextClicked() }
    }
    
    override fun initListener() {
        nicknameWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Swaps the backdrop drawable between the empty-text and non-empty-text variants.
                val text = s.toString()
                if (text.isEmpty()) {
                    binding.backdrop.setBackgroundResource(R.drawable.setting_right_arrow3)
                } else {
                    binding.backdrop.setBackgroundResource(R.drawable.setting_right_arrow2)
                }
            }
        }
        binding.inputEdit.addTextChangedListener(nicknameWatcher)
    }
    
    override fun initObserver() {
        // 使用 Kotlin lambda 观察状态变化
        viewModel.profileStatus.observe(this) { state ->
            val profileState = state as Int
            
            // Each status acts only when its matching view-model flag is set, so a status without
            // its flag changes nothing.
            when (profileState) {
                4 -> {
                    if (viewModel.isBasicInfoSaved) {
                        val info = viewModel.loginInfo
                        // Closes the screen only after the login guard calls back, and even then
                        // with a 300 ms delay.
                        AppNavigator.runLoginGuard(this@PerfectInformationActivity, info) {
                            finishDelayed()
                        }
                    }
                }
                9 -> {
                    if (viewModel.isNicknameAvailable) {
                        // 隐藏键盘
                        AppHelper.hideKeyboard(this@PerfectInformationActivity)
                        
                        binding.subtitleText.setText("你的年龄？")
                        // The watcher is removed before the text is cleared, so clearing does not
                        // switch the backdrop to its empty-input drawable.
                        binding.inputEdit.removeTextChangedListener(nicknameWatcher)
                        binding.inputEdit.setText("")
                        binding.inputEdit.setVisibility(View.GONE)
                        binding.titleText.setVisibility(View.GONE)
                        binding.panelContainer.setVisibility(View.VISIBLE)
                        
                        step = Step.SelectAge
                    }
                }
            }
        }
    }
    
    /**
     * 设置年龄选择器
     */
    private fun setupAgePicker() {
        val wheelView = binding.wheelView
        
        // 初始化年龄列表 18-100 岁
        ages.clear()
        // Builds 83 entries, "18" through "100", so index i holds age 18 + i.
        for (i in 18..100) {
            ages.add(i.toString())
        }
        
        wheelView.setTextSize(22f)
        wheelView.setCurrentItem(9)
        wheelView.setDividerColor(getResources().getColor(R.color.transparent))
        wheelView.setLineSpacingMultiplier(2f)
        wheelView.setDividerType(WheelView.DividerType.WRAP)
        wheelView.setTextColorCenter(getResources().getColor(R.color.color_CDCDD3))
        wheelView.setTextColorOut(android.graphics.Color.parseColor("#66CDCDD3"))
        wheelView.setAdapter(ArrayWheelAdapter(ages))
        // Starting index 9 gives ages[9] = "27", so that is the age submitted if the user never
        // scrolls.
        age = ages[wheelView.getCurrentItem()]
        
        wheelView.setOnItemSelectedListener { index -> onAgeSelected(index) }
    }
    
    /**
     * 设置性别选择器
     */
    private fun setupSexPicker() {
        val wheelView = binding.wheelView
        wheelView.setCyclic(false)
        
        sexes.clear()
        sexes.add("女")
        sexes.add("男")
        // Index 0 maps to "女", keeping the wheel's position in line with the default `sex` value.
        wheelView.setCurrentItem(0)
        wheelView.setAdapter(ArrayWheelAdapter(sexes))
        
        // Replaces the age listener, so the age stays at whatever was last selected before this
        // step.
        wheelView.setOnItemSelectedListener { index -> onSexSelected(index) }
    }
    
    /**
     * 年龄选择回调
     */
    private fun onAgeSelected(position: Int) {
        age = ages[position]
    }
    
    /**
     * 性别选择回调
     */
    private fun onSexSelected(position: Int) {
        sex = sexes[position]
    }
    
    /**
     * 下一步按钮点击
     */
    private fun onNextClicked() {
        when (step) {
            Step.EnterNickName -> {
                // Surrounding spaces are dropped before validation, so input of only spaces counts
                // as empty.
                val trimmedInput = binding.inputEdit.getText().toString().trim()
                
                if (trimmedInput.isEmpty()) {
                    ToastUtil.showToast("请输入昵称")
                    return
                }
                
                if (trimmedInput.length > 8) {
                    ToastUtil.showToast("昵称长度不能超过8个字符")
                    return
                }
                
                nickname = trimmedInput
                // Does not advance the step here. The observer moves to the age step only when the
                // check reports the nickname as available.
                viewModel.checkNickname(nickname)
            }
            Step.SelectAge -> {
                // 切换到性别选择
                binding.subtitleText.setText("你的性别？")
                binding.inputEdit.setVisibility(View.GONE)
                binding.titleText.setVisibility(View.GONE)
                binding.panelContainer.setVisibility(View.VISIBLE)
                // Reuses the age wheel for the sex choice.
                setupSexPicker()
                step = Step.SelectSex
            }
            Step.SelectSex -> {
                // "男" maps to 1 and anything else to 2, so the default "女" sends 2.
                val sexValue = if(sex != "男") 2 else 1
                // The result comes back through profileStatus, where status 4 with
                // isBasicInfoSaved set leads to the login guard.
                viewModel.updateBasicInfo(nickname, sexValue, age)
            }
        }
    }
    
    /**
     * 监听键盘显示/隐藏，动态调整布局位置
     */
    private fun listenKeyboard(contentLayout: android.view.View) {
        // Runs on every global layout pass, so the translations are recomputed whenever the
        // keyboard opens or closes.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener {
            // 获取根视图的可见区域
            val rect = Rect()
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect)
            
            // 根视图可见区域底部 = 键盘顶部 Y坐标
            val rootViewHeight = getWindow().getDecorView().getHeight()
            val visibleHeightFromTop = rect.bottom
            // The keyboard height is whatever the visible frame leaves uncovered at the bottom.
            // Example: decor height 2000 and rect.bottom 1200 give 800.
            val keyboardHeight = rootViewHeight - visibleHeightFromTop
            
            // 只要键盘高度 > 屏幕高的 15%，就认为键盘弹出
            val isKeyboardShowing = keyboardHeight > rootViewHeight * 0.15
            
            // 计算平移量
            val bottomTranslation = if (isKeyboardShowing) (keyboardHeight * 0.88).toFloat() else 0f
            // Continuing the example, 800 exceeds 15% of 2000 (300), so the bottom container moves
            // up 704 px and the middle one 320 px. When the keyboard is hidden, both translations
            // return to 0.
            val middleTranslation = if (isKeyboardShowing) (keyboardHeight * 0.4).toFloat() else 0f
            
            val binding = this.binding
            
            // 中间部分上移（仅在可见时）
            if (binding.actionContainer.visibility == android.view.View.VISIBLE) {
                // The action container moves only while visible. The overlay holding the next
                // button always follows the keyboard.
                binding.actionContainer.animate().translationY(-middleTranslation).setDuration(200).start()
            }
            
            // 底部内容上移
            binding.overlayContainer.animate().translationY(-bottomTranslation).setDuration(200).start()
        }
    }
    
    /**
    * 延迟关闭Activity
    */
    private fun finishDelayed() {
        // Posts to the main looper so finish() runs 300 ms later on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 300)
    }
}
