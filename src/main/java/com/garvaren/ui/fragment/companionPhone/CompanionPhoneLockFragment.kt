package com.garvaren.ui.fragment.companionPhone

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.LockScreenBinding
import app.viewmodel.LoginStateViewModel
import com.garvaren.domain.resp.CompanionPhoneHomeResp
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.BaseFragment
import listener.PasswordUnlockListener
import toast.ToastUtil

/**
 * 同屏手机锁屏页：显示壁纸与相识信息，点击后输入 unlockDigits 解锁，解锁后交给宿主的
 * PasswordUnlockListener 切到主页面。
 */
class CompanionPhoneLockFragment : BaseFragment<LockScreenBinding>() {

    companion object {
        fun newInstance(): CompanionPhoneLockFragment {
            return CompanionPhoneLockFragment()
        }
    }

    private var home: CompanionPhoneHomeResp? = null
    private val input = StringBuilder()

    override fun createBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.fragment_companion_phone_lock, 15, getActivityViewModel(LoginStateViewModel::class.java))
    }

    override fun initViewData() {
        binding.tvLabel3.text = "输入密码"
        val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除")
        keys.forEach { key ->
            val keyView = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_companion_phone_password_key, binding.gridLayout, false) as TextView
            keyView.text = key
            if (key.isNotEmpty()) keyView.setOnClickListener { onKeyClick(key) }
            binding.gridLayout.addView(keyView)
        }
        binding.root.setOnClickListener { showPasswordLayer() }
        home?.let { render(it) }
    }

    /**
     * Data may arrive before the view exists; it is kept and drawn in initViewData.
     */
    fun bindData(home: CompanionPhoneHomeResp) {
        this.home = home
        if (binding != null) render(home)
    }

    private fun render(home: CompanionPhoneHomeResp) {
        ImageLoader.loadImage(requireContext(), home.lockWallpaperUrl(), binding.ivIcon)
        binding.tvLabel1.text = getString(R.string.companion_phone_first_meet, home.firstChatDate?.replace("-", ".") ?: "--")
        binding.tvLabel2.text = "${home.acquaintanceDays}${getString(R.string.companion_phone_day_unit)}"
        binding.tvLabel4.text = home.layout?.lockScreen?.prompt ?: ""
        input.setLength(0)
        binding.llContainer.removeAllViews()
        repeat(home.unlockDigits?.length ?: 0) {
            LayoutInflater.from(requireContext()).inflate(R.layout.view_companion_phone_password_dot, binding.llContainer, true)
        }
    }

    private fun showPasswordLayer() {
        val digits = home?.unlockDigits ?: return
        // Without digits there is nothing to type, so the phone opens at once.
        if (digits.isEmpty()) {
            unlock()
            return
        }
        binding.group.visibility = View.GONE
        binding.clRoot.visibility = View.VISIBLE
    }

    private fun onKeyClick(key: String) {
        val digits = home?.unlockDigits ?: return
        if (key == "删除") {
            if (input.isNotEmpty()) input.setLength(input.length - 1)
        } else if (input.length < digits.length) {
            input.append(key)
        }
        for (i in 0 until binding.llContainer.childCount) {
            (binding.llContainer.getChildAt(i) as ImageView).setImageResource(
                if (i < input.length) R.drawable.companion_phone_indicator_dot_selected else R.drawable.indicator_dot
            )
        }
        if (input.length == digits.length) {
            if (input.toString() == digits) {
                unlock()
            } else {
                ToastUtil.show("密码错误，请重新输入！")
                input.setLength(0)
                for (i in 0 until binding.llContainer.childCount) {
                    (binding.llContainer.getChildAt(i) as ImageView).setImageResource(R.drawable.indicator_dot)
                }
            }
        }
    }

    private fun unlock() {
        (activity as? PasswordUnlockListener)?.showMainFragment()
    }
}
