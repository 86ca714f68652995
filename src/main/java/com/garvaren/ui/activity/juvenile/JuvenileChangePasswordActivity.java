/*
 * A screen for switching a juvenile mode on or off with a password of at least four characters.
 * The "isOpen" extra picks the path. When the mode is off, the password is typed twice:
 * firstPassword holds the first entry until the second one matches, then UserPrefs stores the mode
 * and the password. When the mode is on, one entry is checked against the stored password, and on
 * a match the mode and the stored password are cleared. PasswordWatcher fills four dots as
 * characters arrive and calls handlePassword at exactly four; the Enter key calls it too.
 */
package com.garvaren.ui.activity.juvenile;

import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.util.UserPrefs;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.binding.PasswordInputBinding;

import app.viewmodel.PlaceholderViewModel;

import app.base.BaseActivity;

import toast.ToastUtil;

public class JuvenileChangePasswordActivity extends BaseActivity<PasswordInputBinding>
        implements View.OnClickListener {
    /**
     * True when the mode is already on, read once from the "isOpen" extra (false if absent); it
     * selects the disabling branch in handlePassword and the hint text.
     */
    private boolean isOpen;

    /**
     * Null until the first accepted entry of the enabling flow; after that, each accepted entry is
     * compared with it. A mismatch does not reset it, so only the confirmation is retried.
     */
    private String firstPassword;
    private PlaceholderViewModel viewModel;

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentStatusBar(this, null);
        StatusBarUtil.setLightStatusBar(this, true);

        isOpen = getIntent().getBooleanExtra("isOpen", false);
        getBinding().viewDividerSecond.setOnClickListener(this);
        getBinding().tvMessage.setText("输入密码");
        getBinding().tvHint.setText(isOpen ? "关闭青少年模式" : "开启青少年模式");

        getBinding().etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().etPassword.addTextChangedListener(new PasswordWatcher());
        // Enter submits whatever is in the field and consumes the key; handlePassword ignores text
        // shorter than four characters, so an early Enter does nothing.
        getBinding().etPassword.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                handlePassword(getBinding().etPassword.getText().toString());
                return true;
            }
            return false;
        });

        // Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard on entry, because the dots give
        // the user nothing else to tap.
        getBinding().etPassword.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Only a view whose id is v_nav_left closes the screen; the keyboard is hidden first so it
        // does not stay up over the previous screen.
        if (view.getId() == R.id.v_nav_left){
            AppHelper.hideKeyboard(this);
            finish();
        }
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        viewModel = getViewModel(PlaceholderViewModel.class);
        return new BindingConfig(R.layout.juvenile_change_state_activity_layout, 3, viewModel);
    }

    /**
     * Trace for enabling: typing "1234" stores firstPassword and clears the field; typing "1234"
     * again saves the mode and password and finishes. Typing "1235" the second time only shows a
     * toast.
     */
    private void handlePassword(String password) {
        if (password.length() < 4) {
            return;
        }

        if (!isOpen) {
            if (this.firstPassword == null) {
                firstPassword = getBinding().etPassword.getText().toString();
                getBinding().tvMessage.setText("确认密码");
                // Clearing the field re-enters PasswordWatcher with length 0, which resets all
                // four dots for the confirmation entry.
                getBinding().etPassword.setText("");
            } else {
                if (!firstPassword.equals(getBinding().etPassword.getText().toString())) {
                    ToastUtil.show("两次输入密码不一致，请重新输入！");
                } else {
                    UserPrefs.setJuvenileMode(true);
                    UserPrefs.setJuviniliePwd(firstPassword);
                    AppHelper.hideKeyboard(this);
                    finish();
                }
            }
        } else {
            // On a match the stored password is set to "", so the next enable starts from no saved
            // password.
            String savedPassword = UserPrefs.getJuviniliePwd();
            if (getBinding().etPassword.getText().toString().equals(savedPassword)) {
                UserPrefs.setJuvenileMode(false);
                UserPrefs.setJuviniliePwd("");
                AppHelper.hideKeyboard(this);
                finish();
            } else {
                ToastUtil.show("密码错误，请重新输入！");
            }
        }
    }

    /**
     * Text length 0 to 4 sets how many dots are filled, from left to right; longer text hits
     * default and changes nothing. Only length 4 submits.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (s.toString().length()) {
                case 0:
                    getBinding().dotFirst.reset();
                    getBinding().dotSecond.reset();
                    getBinding().dotThird.reset();
                    getBinding().dotFourth.reset();
                    break;
                case 1:
                    getBinding().dotFirst.fill();
                    getBinding().dotSecond.reset();
                    getBinding().dotThird.reset();
                    getBinding().dotFourth.reset();
                    break;
                case 2:
                    getBinding().dotFirst.fill();
                    getBinding().dotSecond.fill();
                    getBinding().dotThird.reset();
                    getBinding().dotFourth.reset();
                    break;
                case 3:
                    getBinding().dotFirst.fill();
                    getBinding().dotSecond.fill();
                    getBinding().dotThird.fill();
                    getBinding().dotFourth.reset();
                    break;
                case 4:
                    getBinding().dotFirst.fill();
                    getBinding().dotSecond.fill();
                    getBinding().dotThird.fill();
                    getBinding().dotFourth.fill();

                    // Submission happens inside the text callback, so the setText("") in
                    // handlePassword runs while this callback is still active.
                    handlePassword(s.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
