/*
 * Displays the signed-in user's account details and lets the user copy values to the clipboard or
 * open the real-name authentication dialog. initData asks ButtonBarViewModel to load user info.
 * initObserver waits for state 0 and, when the view model says a refresh is due, bindUserInfo
 * copies fields of userStateInfo into four text views. Every handler reads userStateInfo afresh
 * and returns early while it is null, so taps made before loading finishes do nothing. Only one
 * copy of the dialog is shown at a time, found by its fragment tag.
 */
package com.garvaren.ui.activity.setting

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.base.BaseActivity
import app.binding.BaseSceneBinding
import app.util.StatusBarUtil
import app.viewmodel.ButtonBarViewModel
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.dialog.realNameAuth.RealNameAuthDialog
import toast.ToastUtil

@SuppressLint("SetTextI18n")
class AccountInformationActivity : BaseActivity<BaseSceneBinding>() {
    private lateinit var viewModel: ButtonBarViewModel

    /**
     * Used both to show the dialog and to look it up, so repeated taps cannot stack a second copy.
     */
    private val dialogTag = "REAL_NAME_AUTH_DIALOG"

    private fun showRealNameAuthDialog() {
        // A uid of 0 is treated as no logged-in user, and no dialog is shown.
        if (viewModel.loginInfo.uid == 0L) return
        if (supportFragmentManager.findFragmentByTag(dialogTag) != null) return

        // When certification is forced, the dialog cannot be dismissed by cancelling or by
        // touching outside it.
        val canClose = !viewModel.loginInfo.isCertificateForced

        RealNameAuthDialog.newBuilder()
            .setCancelable(canClose)
            .setCancelOnTouchOutside(canClose)
            .build()
            .show(supportFragmentManager, dialogTag)
    }

    /**
     * Each value is prefixed with an empty string to turn it into text, and a null invitation code
     * falls back to empty. The status view shows the first label only when idCheckStatus is 2; any
     * other value, for example 0 or 1, shows the second.
     */
    private fun bindUserInfo() {
        val currentUserStateInfo = viewModel.userStateInfo
        currentUserStateInfo ?: return
        binding.tvThird.text = "" + (if (currentUserStateInfo.mobile == "") "" else currentUserStateInfo.mobile)
        binding.tvFourth.text = "" + currentUserStateInfo.showid
        binding.tvSecond.text = "" + (currentUserStateInfo.myInvitationCode?:"")
        binding.tvFirst.text = if (currentUserStateInfo.idCheckStatus == 2) "已认证" else "未认证"
    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(ButtonBarViewModel::class.java)
        return BindingConfig(R.layout.activity_account_information, 55, viewModel)
    }

    override fun initView() {
        StatusBarUtil.setupStatusBar(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
    }

    override fun initListener() {
        val clickHandler = ClickHandler()
        binding.viewThird.setOnClickListener(clickHandler)
        binding.viewFirst.setOnClickListener(clickHandler)
        binding.viewSecond.setOnClickListener(clickHandler)

        // Tapping anywhere on the root opens the authentication dialog, but only for users whose
        // idCheckStatus is not 2.
        binding.layoutRoot.setOnClickListener {
            val currentUserStateInfo = viewModel.userStateInfo
            currentUserStateInfo ?: return@setOnClickListener
            if (currentUserStateInfo.idCheckStatus != 2) {
                showRealNameAuthDialog()
            }
        }
    }

    override fun initObserver() {
        // Only state 0 can trigger a rebind, and only if shouldRefresh agrees; every other state
        // is ignored here.
        viewModel.stateLiveData.observe(this) {
            when (it) {
                0 -> {
                    if (viewModel.shouldRefresh()) {
                        bindUserInfo()
                    }
                }

                else -> {}
            }
        }
    }

    override fun initData() {
        viewModel.loadUserInfo()
    }

    /**
     * Declared inner so it can reach viewModel and the activity's system services; the branch is
     * chosen by the clicked view's id.
     */
    private inner class ClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.v_copy_id -> {
                    val currentUserStateInfo = viewModel.userStateInfo
                    currentUserStateInfo ?: return
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // showid is turned into text the same way bindUserInfo displays it, so the
                    // copied value matches the one on screen.
                    val clip = ClipData.newPlainText("text", "" + currentUserStateInfo.showid)
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.show("ID已经复制到剪切板")
                }
                R.id.v_copy_invite_code -> {
                    val currentUserStateInfo = viewModel.userStateInfo
                    currentUserStateInfo ?: return
                    val inviteCode = currentUserStateInfo.myInvitationCode
                    val clipboard =
                        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // A null invitation code copies an empty string instead of failing.
                    val clip = ClipData.newPlainText("text", inviteCode?:"")
                    clipboard.setPrimaryClip(clip)
                    ToastUtil.show("邀请码已经复制到剪切板")
                }
                R.id.v_nav_left -> {
                    finish()
                }
            }
        }
    }
}
