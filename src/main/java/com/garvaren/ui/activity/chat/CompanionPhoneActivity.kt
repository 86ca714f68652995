/*
 * Hosts a companion's phone screen in one fragment container. A lock fragment is shown first and
 * is swapped for the main fragment when the unlock callback runs. initData loads home data for the
 * "companion_uid" extra, and the observer passes each non-null result to the lock fragment, which
 * it finds by tag. Errors appear as toasts, and tapping the content view closes the activity.
 */
package com.garvaren.ui.activity.chat

import app.base.BaseActivity
import app.binding.FrameBindingBase
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.companionPhone.CompanionPhoneLockFragment
import com.garvaren.ui.fragment.companionPhone.CompanionPhoneMainFragment
import listener.PasswordUnlockListener
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.CompanionHomeViewModel
import app.viewmodel.LoginStateViewModel

/**
 * 伴侣主页入口宿主 Activity。
 */
class CompanionPhoneActivity : BaseActivity<FrameBindingBase>(), PasswordUnlockListener {

    // 伴侣主页数据的 ViewModel
    private lateinit var phoneViewModel: CompanionHomeViewModel

    override fun createViewModelConfig(): BindingConfig = BindingConfig(
        R.layout.activity_companion_phone,
        15,
        getViewModel(LoginStateViewModel::class.java),
    )

    override fun initView() {
        // This is set here because initData and initObserver read it, and it is lateinit.
        phoneViewModel = getViewModel(CompanionHomeViewModel::class.java)

        StatusBarUtil.setTranslucent(this, null)
        StatusBarUtil.setDarkMode(this, true)
        binding.contentView.setOnClickListener { finish() }

        // 只在锁屏页尚未挂载时才放入容器，避免重复添加
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_LOCK) == null) {
            // commitNow runs at once, so the lock fragment can be found by its tag as soon as this
            // returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CompanionPhoneLockFragment.newInstance(), FRAGMENT_LOCK)
                .commitNowAllowingStateLoss()
        }
    }

    override fun initData() {
        // If the extra is missing, loadHome receives 0L.
        val companionUid = intent.getLongExtra("companion_uid", 0L)
        phoneViewModel.loadHome(companionUid)
    }

    override fun initObserver() {
        // 把最新的主页数据交给锁屏 Fragment
        phoneViewModel.homeLiveData.observe(this) { home ->
            home ?: return@observe
            // After the main fragment has replaced the lock fragment, this lookup gives null and
            // the data is dropped.
            val lock = supportFragmentManager.findFragmentByTag(FRAGMENT_LOCK) as? CompanionPhoneLockFragment
            lock?.bindData(home)
        }
        phoneViewModel.errorLiveData.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) ToastUtil.show(msg)
        }
    }

    /**
     * 解锁回调（PasswordUnlockListener）：
     * 把主页 Fragment 放进同一容器。
     */
    override fun showMainFragment() {
        // Once the activity is finishing or destroyed, no transaction is started.
        if (isFinishing || isDestroyed) return
        // replace removes the lock fragment from the container, and this commit is queued rather
        // than run immediately.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                CompanionPhoneMainFragment.newInstance(),
                FRAGMENT_MAIN,
            )
            .commitAllowingStateLoss()
    }

    companion object {
        /**
         * These tags are how the activity finds its fragments again, so each must stay unique.
         */
        private const val FRAGMENT_LOCK = "companion_phone_lock"
        private const val FRAGMENT_MAIN = "companion_phone_main"
    }
}
