/*
 * Lets the user edit a profile introduction, starting from the introduction of a CardUserInfo
 * passed as a serializable extra. Submitting sends the text in one of two ways. When the
 * "isRequest" extra is true, it goes through ProfileViewModel.updateBasicInfo, and the screen
 * closes only after stateLiveData emits 4 and isUpdateSuccess is true. Otherwise the text goes
 * back to the caller under "introduce" with RESULT_OK. createViewModelConfig assigns the lateinit
 * view model, so it has to run before initView or initObserver use it.
 */
package com.garvaren.ui.activity.edit

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.base.BaseActivity
import app.binding.InputDialogBinding2
import com.garvaren.domain.resp.CardUserInfo
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import toast.ToastUtil
import app.util.StatusBarUtil
import app.viewmodel.ProfileViewModel

/**
 *个性简介
 */
@SuppressLint("SetTextI18n")
class EditIntroduceActivity : BaseActivity<InputDialogBinding2>() {

    private lateinit var editInfoViewModel: ProfileViewModel
    private lateinit var cardUserInfo: CardUserInfo
    /**
     * Chooses the submit path: a server update when true, or handing the text back to the caller
     * when false. Other classes can read it, but only this class can set it.
     */
    var isRequest = false
        private set

    override fun initListener() {
        val listener = IntroduceClickListener()
        binding.divider.setOnClickListener(listener)
        binding.inputText.setOnClickListener(listener)
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val content = binding.inputText.text.toString()
                // Redrawn after every edit with the current length over 20, so seven characters
                // show "7/20".
                binding.titleText.text = "${content.length}/20"
            }
        })
        binding.actionText.setOnClickListener(listener)
    }

    override fun initObserver() {
        editInfoViewModel.stateLiveData.observe(this) {
            when (it) {
                // Only state 4 is handled, and other values are ignored. A state of 4 without
                // isUpdateSuccess keeps the screen open with no message.
                4 -> {
                    if (editInfoViewModel.isUpdateSuccess()) {
                        ToastUtil.show("修改成功")
                        finish()
                    }
                }
            }
        }
    }

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        // The non-null cast throws if the extra is missing or is not a CardUserInfo.
        cardUserInfo = intent.getSerializableExtra("cardUserInfo") as CardUserInfo
        val introduce = cardUserInfo.introduction
        isRequest = intent.getBooleanExtra("isRequest", false)
        // A null introduction shows an empty field rather than the text "null".
        binding.inputText.setText(introduce ?: "")
        editInfoViewModel.setCardUser(cardUserInfo)
    }

    override fun createViewModelConfig(): BindingConfig {
        editInfoViewModel = getViewModel(ProfileViewModel::class.java)
        return BindingConfig(R.layout.activity_edit_introduce, 19, editInfoViewModel)
    }

    private inner class IntroduceClickListener : View.OnClickListener {
        @SuppressLint("NonConstantResourceId")
        override fun onClick(v: View) {
            // Only the ids v_nav_left and v_submit do anything. A click from a view with any other
            // id falls through the when with no effect.
            when (v.id) {
                R.id.v_nav_left -> {
                    setResult(RESULT_CANCELED)
                    finish()
                }
                R.id.v_submit -> {
                    if (isRequest) {
                        // Nickname, gender and birthday are passed back unchanged from the card,
                        // so the introduction is the only field that changes.
                        editInfoViewModel.updateBasicInfo(
                            cardUserInfo.nickname,
                            cardUserInfo.gender,
                            cardUserInfo.birthday,
                            binding.inputText.text.toString())
                    } else {
                        // Reuses the launching intent as the result data, so the caller gets back
                        // its own extras plus "introduce".
                        val intent = this@EditIntroduceActivity.intent
                        intent.putExtra("introduce", binding.inputText.text.toString())
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        } // onclick
    }

}
