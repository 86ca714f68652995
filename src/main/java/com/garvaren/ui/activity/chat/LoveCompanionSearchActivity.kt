/*
 * Hosts the companion search screen as a single fragment in a frame container, with a translucent
 * status bar and dark icons. The fragment is created with newInstance(false) only when none with
 * its tag exists, so a recreated activity keeps the one the FragmentManager restored.
 */
package com.garvaren.ui.activity.chat

import app.base.BaseActivity
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.LoveCompanionSearchFragment
import app.binding.FrameBinding
import app.util.StatusBarUtil
import app.viewmodel.LoginStateViewModel

class LoveCompanionSearchActivity: BaseActivity<FrameBinding>() {
    override fun createViewModelConfig(): BindingConfig {
        return BindingConfig(R.layout.activity_fragment_container, 15, getViewModel(LoginStateViewModel::class.java))
    }

    override fun initView() {
        StatusBarUtil.setTranslucent(this, null)
        // 状态栏图标为暗色
        StatusBarUtil.setDarkMode(this, true)

        var fragment = supportFragmentManager.findFragmentByTag("LoveCompanionSearchFragment")
        if (fragment == null) {
            fragment = LoveCompanionSearchFragment.newInstance(false)
            // commitNow attaches the fragment before initView returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "LoveCompanionSearchFragment")
                .commitNow()
        }
    }
    override fun initObserver() {}
    override fun initListener() {}

}
