/*
 * Hosts one LoveCompanionsFragment in a container layout, built once from the launching Intent's
 * extras, and passes any later Intent on to it. It preloads a reward video when the view is set up
 * and releases the ad session for this activity on destroy. Activity results go to
 * ShareDispatcher, and Back always closes the page. Page enter and leave reports are paired
 * through pageEntered and one main-thread handler: enter is posted 1.5 s after each resume, and
 * leave is reported on pause only if that enter actually ran.
 */
package com.garvaren.ui.activity.chat

import ads.reward.AdManagerHolder
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import app.activityresult.ShareDispatcher
import app.base.BaseActivity
import app.binding.FrameBinding
import app.dialog.DialogHelper
import app.util.StatusBarUtil
import app.viewmodel.LoginStateViewModel
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.manager.PageReporter
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.LoveCompanionsFragment

class LoveCompanionsActivity : BaseActivity<FrameBinding>() {
	override fun createViewModelConfig(): BindingConfig {
		return BindingConfig(
			R.layout.activity_fragment_container,
			15,
			getViewModel(LoginStateViewModel::class.java)
		)
	}

	override fun initView() {
		// 设置状态栏上的图标为深色背景
		StatusBarUtil.setStatusBarColor(this, null)
		StatusBarUtil.setStatusBarLightMode(this, true)
		AdManagerHolder.preloadRewardVideo(this@LoveCompanionsActivity)

		// 检查Fragment是否已添加，没有则创建并添加
		if (supportFragmentManager.findFragmentByTag(F_TAG) == null) {
			val intent = getIntent()
			// 开启一个新的Fragment事务
			val fragmentTransaction = supportFragmentManager.beginTransaction()
			// 将LoveCompanionsFragment放入容器中
			val commentNoticeBean = intent.getSerializableExtra("commentNoticeBean") as? CommentNoticeBean
			// The F_TAG tag is what onNewIntent later uses to find this fragment; commitNow
			// attaches it synchronously, before initView returns.
			fragmentTransaction.replace(
				R.id.fragment_container,
				LoveCompanionsFragment.newInstance(
				intent.getStringExtra("agentUid"),
				intent.getBooleanExtra("isFixScroll", false),
				commentNoticeBean,
				intent.getStringExtra("bribeTiaUrl"),
				false
			), F_TAG)
			// 提交事务
			fragmentTransaction.commitNow()
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		ShareDispatcher.handleActivityResult(requestCode, resultCode, data)
	}

	override fun onDestroy() {
		AdManagerHolder.releaseSessionForActivity(this)
		super.onDestroy()
	}
	// 在Activity中拦截按键事件
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Back is consumed here and never reaches super, so it finishes the page directly; every
		// other key keeps default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭页面
			finish()
			// 消费该事件，不再继续传递
			return true
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// Stored first so that later getIntent calls see the newest extras; the fragment gets the
		// Intent only if it is present and of the expected type.
		setIntent(intent)
		// 将新的Intent传递给LoveCompanionsFragment
		val fragment = supportFragmentManager.findFragmentByTag(F_TAG) as? LoveCompanionsFragment
		fragment?.onNewIntent(intent)
	}

	private val handler = Handler(Looper.getMainLooper())
	/**
	 * True only between a delayed enter report that has run and the next pause.
	 */
	private var pageEntered = false

	override fun onPause() {
		super.onPause()
		// Example: pausing 1 s after resume cancels the pending enter, so no leave is sent;
		// pausing 2 s after resume sends enter at 1.5 s and leave here.
		if (pageEntered) {
			pageEntered = false
			PageReporter.reportPageLeave(this@LoveCompanionsActivity)
		}
		// 取消所有延迟任务
		handler.removeCallbacksAndMessages(null)
	}

	override fun onResume() {
		super.onResume()

		// The enter report is cancelled if the activity pauses before it fires; the leave report
		// then goes out on the pause that follows an enter.
		handler.postDelayed({
			// 延迟1.5秒执行任务
			PageReporter.reportPageEnter(this@LoveCompanionsActivity)
			pageEntered = true
		}, 1500)

		// This runs on every resume, not only the first.
		DialogHelper.showJuvenileDialog(this@LoveCompanionsActivity)
	}

	companion object {
		/**
		 * Shared by the add in initView and the lookup in onNewIntent; both must use the same tag.
		 */
		val F_TAG = "LoveCompanionsFragment"
	}
}
