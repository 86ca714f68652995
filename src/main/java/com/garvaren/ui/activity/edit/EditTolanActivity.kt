/*
 * Edits an agent name that starts from the "agentName" extra. Empty text shows a warning. An
 * unchanged name closes the screen without a request, and any other name goes to updateAgentName,
 * with the screen closing when stateLiveData emits 2. On both closing paths, when the "isTest"
 * extra is true, the current OverrideUnityActivity instance is cast to HRUnityActivity and told to
 * refresh its chat fragment.
 */
package com.garvaren.ui.activity.edit

import android.annotation.SuppressLint
import android.view.View
import app.base.BaseActivity
import app.binding.EditInputBinding
import com.company.product.OverrideUnityActivity
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.unity.HRUnityActivity
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.ProfileViewModel

/**
 *修改名字
 */
@SuppressLint("SetTextI18n")
class EditTolanActivity : BaseActivity<EditInputBinding>() {

    private lateinit var viewModel: ProfileViewModel
    private var isTest = false
    /**
     * Assigned in initView from the intent, and used as the baseline for deciding whether a
     * request is needed.
     */
    private lateinit var agentName: String

    override fun initListener() {
        binding.vDivider.setOnClickListener { finish() }
        binding.rlContainer.setOnClickListener {
            val text = binding.etInput.text.toString()
            if (text.isEmpty()) {
                ToastUtil.show("请输入名字")
                return@setOnClickListener
            }
            // Exact comparison, so "Ann " differs from "Ann" and still triggers a request.
            if (text == agentName) {
                finish()
                if (isTest) {
                    // A null instance skips the refresh. A non-null instance of another subclass
                    // makes the cast throw ClassCastException.
                    OverrideUnityActivity.instance?.let {
                        (it as HRUnityActivity).notifyChatFragmentOnUi()
                    }
                }
                return@setOnClickListener
            }
            viewModel.updateAgentName(text)
        }
    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this) {
            when (it) {
                // Only state 2 is handled, and it is treated as success with no further check.
                2 -> {
                    ToastUtil.show("修改成功")
                    finish()
                    if (isTest) {
                        OverrideUnityActivity.instance?.let {
                            (it as HRUnityActivity).notifyChatFragmentOnUi()
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightMode(this, true)
        intent.let {
            isTest = it.getBooleanExtra("isTest", false)
            // The non-null assertion throws if the extra is missing.
            agentName = it.getStringExtra("agentName")!!
            binding.etInput.setText(agentName)
            // In test mode vDivider is hidden, so the screen can close only through the
            // container's submit logic.
            binding.vDivider.visibility = if (isTest) View.GONE else View.VISIBLE
        }
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ProfileViewModel::class.java)
        return BindingConfig(R.layout.activity_edit_tolan, 21, viewModel)
    }

}
