/*
 * Hosts MessageListFragment in a fragment container and forwards activity results and new intents
 * to ShareDispatcher. On every resume, the activity closes itself if PageReporter.reportEnabled is
 * true.
 */
package com.garvaren.ui.activity.chat

import android.content.Intent
import app.base.BaseActivity
import app.binding.FrameBinding
import com.garvaren.manager.PageReporter
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.MessageListFragment
import app.activityresult.ShareDispatcher
import app.util.StatusBarUtil
import app.viewmodel.LoginStateViewModel

/**
 * 消息列表编排
 */
class MessageListActivity : BaseActivity<FrameBinding>() {

    override fun createViewModelConfig(): BindingConfig {
        return BindingConfig(R.layout.activity_fragment_container, 15, getViewModel(LoginStateViewModel::class.java))
    }

    override fun initView() {
        StatusBarUtil.setTranslucentStatus(this, null)
        StatusBarUtil.setStatusBarDarkFont(this, true)
        // 首次进入时放入消息列表片段
        if (supportFragmentManager.findFragmentByTag("MessageListFragment") == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MessageListFragment.newInstance(false), "MessageListFragment").commitNow()
        }
    }

    override fun initListener() {}
    override fun initObserver() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on, whatever the request code.
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ShareDispatcher.handleNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Because this check runs on every resume, the screen closes as soon as the flag is true
        // when it comes to the foreground.
        if (PageReporter.reportEnabled) {
            finish()
        }
    }
}
