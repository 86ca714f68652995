/*
 * Lets the user submit an invitation code through ProfileViewModel.updateInvitationCode after
 * checking that the input is not empty. The screen closes once stateLiveData emits 4 and
 * isUpdateSuccess is true. A handler on the main looper focuses the input and opens the soft
 * keyboard 500 ms after the listeners are set up.
 */
package com.garvaren.ui.activity.edit

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import app.base.BaseActivity
import app.binding.EditInvitationCodeBinding
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import toast.ToastUtil
import app.util.AppHelper
import app.util.StatusBarUtil
import app.viewmodel.ProfileViewModel

/**
 *邀请码修改
 */
@SuppressLint("SetTextI18n")
class EditInvitationCodeActivity : BaseActivity<EditInvitationCodeBinding>() {

    private lateinit var viewModel: ProfileViewModel
    private val handler = Handler(Looper.getMainLooper())

    override fun initListener() {
        binding.vNavLeft.setOnClickListener {
            finish()
        }
        binding.btnSubmit.setOnClickListener {
            val s = binding.etInput.text.toString()
            // Empty input only shows a toast, and no request is sent.
            if (s.isEmpty()) {
                ToastUtil.show("请输入邀请码")
                return@setOnClickListener
            }
            viewModel.updateInvitationCode(s)
        }

        // The delay lets the layout attach before focus is requested. The runnable stays queued
        // until onDestroy clears it.
        handler.postDelayed({
            binding.etInput.requestFocus()
            AppHelper.showSoftInputFor(this, binding.etInput)
        }, 500)
    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this) {
            when (it) {
                4 -> {
                    if (viewModel.isUpdateSuccess()) {
                        ToastUtil.show("修改成功")
                        finish()
                    }
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightMode(this, true)
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ProfileViewModel::class.java)
        return BindingConfig(R.layout.activity_edit_invitation_code, 20, viewModel)
    }

    override fun onDestroy() {
        // A null token removes every pending runnable and message, so the delayed focus never runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
