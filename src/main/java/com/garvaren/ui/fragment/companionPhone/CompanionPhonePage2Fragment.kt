/*
 * Shows the second page of the companion phone home screen. It follows the same binding and
 * observing pattern as page one, but inflates the page2 layout and renders through
 * CompanionPhoneHomeManager.renderPage2.
 */
package com.garvaren.ui.fragment.companionPhone

import androidx.lifecycle.ViewModelProvider
import com.garvaren.manager.CompanionPhoneHomeManager
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.BaseFragment
import app.binding.HomeBinding
import app.viewmodel.CompanionHomeViewModel
import app.viewmodel.LoginStateViewModel

/**
 * 同屏手机端主页面 Page 2
 * 使用 Activity 共享的 CompanionHomeViewModel 数据
 */
class CompanionPhonePage2Fragment : BaseFragment<HomeBinding>() {

    companion object {
        fun newInstance(): CompanionPhonePage2Fragment {
            return CompanionPhonePage2Fragment()
        }
    }

    private lateinit var phoneViewModel: CompanionHomeViewModel

    override fun createBindingConfig(): BindingConfig {
        // This is the activity's shared instance, so both pages render from one response. The
        // field must be set here before initViewData reads it.
        phoneViewModel = ViewModelProvider(requireActivity()).get(CompanionHomeViewModel::class.java)
        // 15 为数据绑定变量 id
        return BindingConfig(R.layout.fragment_companion_phone_page2, 15, getActivityViewModel(LoginStateViewModel::class.java))
    }

    override fun initViewData() {
        // The observer is bound to the view lifecycle, so a recreated view gets a fresh observer
        // and still receives the latest response immediately.
        phoneViewModel.homeLiveData.observe(viewLifecycleOwner) { resp ->
            if (resp == null) return@observe
            CompanionPhoneHomeManager.renderPage2(binding, resp)
        }
    }
}
