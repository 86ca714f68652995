/*
 * A plain help page with a transparent status bar; viewRight closes it.
 */
package com.garvaren.ui.activity.loading;

import app.util.StatusBarUtil;

import android.view.View;

import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.binding.DualViewBinding;

import app.viewmodel.AccountViewModel;

import app.base.BaseActivity;

public class LoadingHelpActivity extends BaseActivity<DualViewBinding> {
    @Override
    protected BindingConfig createViewModelConfig() {
        // The view model is passed straight to the binding and not kept, since this screen never
        // calls it.
        return new BindingConfig(R.layout.activity_loading_help, 37, getViewModel(AccountViewModel.class));
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentStatusBar(this,null);

        getBinding().viewRight.setOnClickListener(this::closePage);
    }

    private void closePage(View v) {
        finish();
    }
}
