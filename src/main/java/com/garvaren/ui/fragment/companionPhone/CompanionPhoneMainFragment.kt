package com.garvaren.ui.fragment.companionPhone

import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentCompanionPhoneMainBinding
import app.ui.adapter.CompanionPhonePagerAdapter
import app.viewmodel.CompanionHomeViewModel
import app.viewmodel.LoginStateViewModel
import com.garvaren.manager.CompanionPhoneHomeManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.BaseFragment

/**
 * 同屏手机解锁后的主页面：两页桌面加底部 dock，数据来自 Activity 共享的 CompanionHomeViewModel。
 */
class CompanionPhoneMainFragment : BaseFragment<FragmentCompanionPhoneMainBinding>() {

    companion object {
        fun newInstance(): CompanionPhoneMainFragment {
            return CompanionPhoneMainFragment()
        }
    }

    private lateinit var phoneViewModel: CompanionHomeViewModel

    override fun createBindingConfig(): BindingConfig {
        phoneViewModel = ViewModelProvider(requireActivity()).get(CompanionHomeViewModel::class.java)
        return BindingConfig(R.layout.fragment_companion_phone_main, 15, getActivityViewModel(LoginStateViewModel::class.java))
    }

    override fun initViewData() {
        binding.viewPager.adapter = CompanionPhonePagerAdapter(this)
        phoneViewModel.homeLiveData.observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            CompanionPhoneHomeManager.bindDock(binding.llDock, resp)
        }
    }
}
