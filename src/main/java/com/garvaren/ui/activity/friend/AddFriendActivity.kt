/*
 * Shows one user's card so the viewer can add them as a friend. initView reads the "uid" extra
 * into the view model, and onResume reloads that user's info. The state observer binds the avatar,
 * subtitle and badge when state 2 arrives with info loaded, and it toasts and closes on state 13.
 * The back and close views finish the screen, and the action view calls addFriend. viewModel is
 * assigned only in createViewModelConfig, so the other overrides depend on that having run first.
 */
package com.garvaren.ui.activity.friend

import android.view.View
import app.base.BaseActivity
import app.binding.ItemListRowBinding
import app.util.StatusBarUtil
import app.viewmodel.UserCardViewModel
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import toast.ToastUtil

class AddFriendActivity : BaseActivity<ItemListRowBinding>() {
    private lateinit var viewModel: UserCardViewModel

    private val onBackClicked = View.OnClickListener { finish() }
    private val onCloseClicked = View.OnClickListener { finish() }
    private val onSubmitClicked = View.OnClickListener {
        viewModel.addFriend()
    }

    private fun bindUserInfo() {
        // With no card user the method returns and leaves the views as they are.
        val info = viewModel.cardUser ?: return
        ImageLoader.loadCircleImage(this, info.avatar, binding.avatarView)
        // Joins nickname and agent name with an ampersand, for example "Ann" and "Blue" give
        // "Ann&Blue".
        binding.subtitleText.text = "${info.nickname}&${info.agentName}"
        ImageLoader.loadImageNoFade(this, info.agentImage, binding.badgeView)
    }

    override fun initListener() {
        binding.bottomLine.setOnClickListener(onBackClicked)
        binding.nicknameText.setOnClickListener(onCloseClicked)
        binding.actionView.setOnClickListener(onSubmitClicked)
    }

    override fun initObserver() {
        viewModel.getStateLiveData().observe(this) { state ->
            if (state == 2 && viewModel.isInfoLoaded) {
                bindUserInfo()
            }
            if (state == 13) {
                ToastUtil.show("添加成功")
                finish()
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setStatusBarTransparent(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        // A missing extra leaves the user id unset, and a non-numeric one makes toLong throw
        // NumberFormatException.
        intent.getStringExtra("uid")?.let {
            viewModel.setUserId(it.toLong())
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the card reloads when the user returns to this screen.
        viewModel.loadUserInfo()
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(UserCardViewModel::class.java)
        return BindingConfig(R.layout.activity_friend, 24, viewModel)
    }
}
