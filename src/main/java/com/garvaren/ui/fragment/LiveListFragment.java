/*
 * Supplies the live-list page's layout and placeholder view model through BaseFragment's binding
 * config, and reads the saved login info during view setup.
 */
package com.garvaren.ui.fragment;

import app.binding.RefreshPagerBindingBase;
import app.util.UserPrefs;
import app.viewmodel.PlaceholderViewModel;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

public class LiveListFragment extends BaseFragment<RefreshPagerBindingBase> {
    private LoginResultInfo loginInfo;
    private int listIndex = -1;
    private PlaceholderViewModel viewModel;

    @Override
    protected void initViewData() {
        // The login info is read only while a context is attached; otherwise loginInfo keeps its
        // previous value.
        if (getContext() != null) {
            this.loginInfo = UserPrefs.getLoginInfo();
        }
    }

    @Override
    protected BindingConfig createBindingConfig() {
        this.viewModel = getViewModel(PlaceholderViewModel.class);
        return new BindingConfig(R.layout.fragment_live_list, 36, this.viewModel);
    }
}
