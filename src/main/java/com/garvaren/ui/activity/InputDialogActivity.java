/*
 * Dialog-style screen for typing a chat message, which two buttons send as different UnityEvent
 * types. tvCancel sends it as SEND_HAI_GUI_CHAT and is made visible only when the isHaiGui extra
 * is true. tvConfirm sends it as SEND_COMMON_CHAT. Either way the text goes out on the default
 * EventBus and the screen finishes.
 */
package com.garvaren.ui.activity;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.base.BaseActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.domain.UnityEvent;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.binding.InputDialogBinding;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtil;

import app.viewmodel.AccountViewModel;

/**
 * Bottom-anchored chat input dialog. A non-empty message is posted as a UnityEvent through
 * EventBus.getDefault().k, then the dialog closes.
 */
public class InputDialogActivity extends BaseActivity<InputDialogBinding> {
    private AccountViewModel viewModel;

    private void onSendHaiGuiClick(View view) {
        String msg = getBinding().etContent.getText().toString();
        // Only an exact empty string is rejected, so a message of spaces is still sent. On
        // rejection a toast shows and the dialog stays open.
        if (msg.equals("")) {
            ToastUtil.show("请输入消息内容！");
            return;
        }
        EventBus.getDefault().post(new UnityEvent(UnityEvent.Type.SEND_HAI_GUI_CHAT,msg));
        finish();
    }

    private void onSendCommonClick(View view) {
        String msg = getBinding().etContent.getText().toString();
        if (msg.equals("")) {
            ToastUtil.show("请输入消息内容！");
            return;
        }
        EventBus.getDefault().post(new UnityEvent(UnityEvent.Type.SEND_COMMON_CHAT,msg));
        finish();
    }


    @Override
    protected void initListener() {
        getBinding().tvCancel.setOnClickListener(this::onSendHaiGuiClick);
        getBinding().tvConfirm.setOnClickListener(this::onSendCommonClick);
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Outside portrait the width comes from SizeUtils.dp2px(400.0F). In portrait the dialog spans
            // the full width.
            int width = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? SizeUtils.dp2px(400.0F) : ViewGroup.LayoutParams.MATCH_PARENT;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bottom gravity with wrap-content height keeps the dialog against the bottom edge, at
            // the height of its content.
            window.setGravity(Gravity.BOTTOM);
        }
        if (getIntent().getBooleanExtra("isHaiGui",false)){
            getBinding().tvCancel.setVisibility(View.VISIBLE);
        }
        // Focus goes to the input so typing can start at once.
        getBinding().etContent.requestFocus();
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        // The view model is handed to the binding as variable 31 of the activity_inoput layout.
        // This class calls nothing else on it.
        viewModel = getViewModel(AccountViewModel.class);
        return new BindingConfig(R.layout.activity_inoput, 31, viewModel);
    }
}
