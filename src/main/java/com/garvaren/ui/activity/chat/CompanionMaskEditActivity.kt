/*
 * Edits a companion mask in one of two modes, create or edit, chosen from the "maskId" extra.
 * initView copies the extras into the view model and sets the labels for the mode. initData asks
 * for the stored mask only in edit mode, and the mask observer fills the form from it. Confirm
 * checks the nickname and then calls createMask or updateMask, and the save and delete observers
 * set RESULT_OK and close the page. The gender choice is held here in the activity, not in the
 * view model, and the two buttons are repainted after every change.
 */
package com.garvaren.ui.activity.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.binding.PaymentBinding
import com.garvaren.domain.resp.CompanionMask
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.dialog.GDCommonConfirmDialog
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.CompanionMaskViewModel

/**
 * 伴侣身份编辑页面。
 * 同时承载“创建”与“编辑”两种模式，根据 `maskId` 自动区分。
 */
class CompanionMaskEditActivity : BaseActivity<PaymentBinding>() {

    /**
     * This is assigned only in createViewModelConfig; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: CompanionMaskViewModel
    /**
     * Only 1 or 2 is ever stored here, and 2 is the default for a new mask.
     */
    private var gender: Int = 2

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(CompanionMaskViewModel::class.java)
        return BindingConfig(
            R.layout.activity_companion_mask_edit,
            43,
            viewModel,
        )
    }

    override fun initView() {
        StatusBarUtil.setTranslucent(this, null)
        StatusBarUtil.setLightMode(this, true)

        // If the extra is missing, the value is 0L.
        viewModel.companionUid = intent.getLongExtra("companionUid", 0L)
        viewModel.maskId = intent.getLongExtra("maskId", 0L)
        // Any id of 0 or below means create mode; for example, a missing "maskId" reads as 0, so
        // the page creates a new mask.
        viewModel.isCreating = viewModel.maskId <= 0

        if (viewModel.isCreating) {
            binding.tvTitle.setText(R.string.companion_mask_create_title)
            binding.tvConfirm.setText(R.string.companion_mask_create_btn)
            binding.etIdentity.setHint(R.string.companion_mask_create_notice)
            // Delete is hidden in create mode because no stored mask exists yet, and the identity
            // hint is set only in this mode.
            binding.vDelete.visibility = View.GONE
        } else {
            binding.tvTitle.setText(R.string.companion_mask_edit_title)
            binding.tvConfirm.setText(R.string.companion_mask_update_btn)
            binding.vDelete.visibility = View.VISIBLE
        }

        updateGenderButtons()
        addTextWatchers()
    }

    override fun initListener() {
        binding.vNavLeft.setOnClickListener { finish() }
        binding.tvCancel.setOnClickListener { finish() }
        binding.tvGenderMale.setOnClickListener {
            gender = 1
            updateGenderButtons()
        }
        binding.tvGenderFemale.setOnClickListener {
            gender = 2
            updateGenderButtons()
        }
        binding.tvConfirm.setOnClickListener { submit() }
        binding.vDelete.setOnClickListener { showDeleteConfirm() }
    }

    override fun initObserver() {
        // A null mask is ignored, so the form keeps whatever the user has typed.
        viewModel.maskLiveData.observe(this) { mask ->
            mask ?: return@observe
            fillForm(mask)
        }
        viewModel.saveResultLiveData.observe(this) { success ->
            if (success == true) {
                // The stored result is cleared before the page finishes.
                viewModel.clearSaveResult()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        viewModel.deleteResultLiveData.observe(this) { success ->
            if (success == true) {
                viewModel.clearDeleteResult()
                ToastUtil.show("删除成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        viewModel.toastMessage.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) ToastUtil.show(msg)
        }
    }

    override fun initData() {
        // In create mode nothing is loaded, so the form starts empty.
        if (!viewModel.isCreating) {
            viewModel.loadMask()
        }
    }

    private fun fillForm(mask: CompanionMask) {
        binding.etNickname.setText(mask.nickname ?: "")
        binding.etIdentity.setText(mask.identityDescription ?: "")
        // Any value other than 1, including null, shows as 2.
        gender = if (mask.gender == 1) 1 else 2
        updateGenderButtons()
        // The counters are recomputed from the field text so they match the loaded values.
        updateCounter(binding.etNickname.text, binding.tvNicknameCount, 10)
        updateCounter(binding.etIdentity.text, binding.tvIdentityCount, 100)
    }

    private fun addTextWatchers() {
        binding.etNickname.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = updateCounter(s, binding.tvNicknameCount, 10)
        })
        binding.etIdentity.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) = updateCounter(s, binding.tvIdentityCount, 100)
        })
    }

    private fun submit() {
        // Trimming turns a nickname made only of spaces into an empty one, which the check below
        // rejects; the identity text may stay empty.
        val nickname = binding.etNickname.text?.toString()?.trim().orEmpty()
        val identityDescription = binding.etIdentity.text?.toString()?.trim().orEmpty()
        if (nickname.isEmpty()) {
            ToastUtil.show(getString(R.string.companion_mask_nickname_empty))
            return
        }
        // The mode chosen in initView picks the call, and the outcome comes back through
        // saveResultLiveData.
        if (viewModel.isCreating) {
            viewModel.createMask(nickname, gender, identityDescription)
        } else {
            viewModel.updateMask(nickname, gender, identityDescription)
        }
    }

    private fun showDeleteConfirm() {
        // deleteMask runs only from the dialog's confirm callback, and its result comes back
        // through deleteResultLiveData.
        GDCommonConfirmDialog(
            hostActivity = this,
            content = getString(R.string.companion_mask_delete_confirm),
            confirmText = getString(R.string.str_delete),
        ) { viewModel.deleteMask() }.show()
    }

    private fun updateCounter(s: CharSequence?, tv: TextView, max: Int) {
        // This shows the length but does not cap it; 12 characters with max 10 shows "12/10".
        tv.text = "${s?.length ?: 0}/$max"
    }

    @SuppressLint("UseKtx")
    private fun updateGenderButtons() {
        // Exactly one button is highlighted, and it is male only when gender is 1.
        val isMale = gender == 1
        binding.tvGenderMale.setTextColor(ContextCompat.getColor(this, if (isMale) R.color.white else R.color.color_292A3B))
        binding.tvGenderMale.background = ContextCompat.getDrawable(
            this,
            if (isMale) R.drawable.bg_companion_mask_gender_selected
            else R.drawable.bg_companion_mask_gender_normal,
        )

        binding.tvGenderFemale.setTextColor(ContextCompat.getColor(this, if (isMale) R.color.color_292A3B else R.color.white))
        binding.tvGenderFemale.background = ContextCompat.getDrawable(
            this,
            if (isMale) R.drawable.bg_companion_mask_gender_normal
            else R.drawable.bg_companion_mask_gender_selected,
        )
    }

    /** 简化的 TextWatcher，避免实现无关方法。 */
    private abstract class SimpleTextWatcher : TextWatcher {
        /**
         * These are no-ops, so subclasses only override afterTextChanged.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    companion object
}
