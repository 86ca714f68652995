/*
 * A login screen that uses an SMS code. initView reads the phone number from the intent, shows it
 * masked, asks AccountViewModel to send a code, and opens the keyboard on a hidden input after 500
 * ms. Each edit is mirrored into six single-digit boxes through getDigit, and at six characters
 * the screen clicks submit, which calls loginByCode. Observers react to the view model: state 5
 * after a send either starts a 60-second CodeCountDownTimer or allows a resend, and a true flag
 * state navigates onward, posts a finish event and closes the screen. canResend is shared by
 * resendCode, the send observer and the timer.
 */
package com.garvaren.ui.activity.loading;

import app.util.StatusBarUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvaren.domain.event.LoadingEvent;
import com.garvaren.manager.AppNavigator;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.binding.VerifyCodeBinding;

import java.util.Timer;
import java.util.TimerTask;

import app.viewmodel.AccountViewModel;

import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtil;

public class GetCodeActivity extends BaseActivity<VerifyCodeBinding>{

    private AccountViewModel viewModel;


    /**
     * The current countdown, or null before the first successful send; it is replaced each time
     * startCountdown runs.
     */
    private CodeCountDownTimer countDownTimer;
    private String phone;
    /**
     * While true, resendCode does nothing. It starts true and becomes false when a countdown ends
     * or a send reports no code sent.
     */
    private boolean canResend=true;



    @Override
    protected BindingConfig createViewModelConfig() {
        viewModel = getViewModel(AccountViewModel.class);
        return new BindingConfig(R.layout.activity_get_code, 25,viewModel);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentStatusBar(this,null);

        phone = getIntent().getStringExtra("phone");
        // Needs a non-null phone of at least four characters, or substring throws. For example,
        // "12345678901" is shown as "123****8901".
        getBinding().tvPhoneShow.setText("验证码已发送到  " + phone.substring(0, 3) + "****"
                + phone.substring(phone.length() - 4, phone.length()));
        viewModel.sendSmsCode(phone);
        getBinding().etPwd.setFocusable(true);
        getBinding().etPwd.setFocusableInTouchMode(true);
        getBinding().etPwd.requestFocus();
        // The task runs once, after 500 ms, on the Timer's own thread rather than at once in
        // initView.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(getBinding().etPwd, 0);
            }

        }, 500);

    }

    // Returns the digit at position i of the entered code, counted from the right
    private String  getDigit(int i){
            // An empty field has no number to parse, so every position reads "0".
            if(getBinding().etPwd.getText().toString().equals("")){
                return "0";
            }
            try {
                // Leading zeros are lost in parsing, but the division still gives 0 for those
                // places: "0123" becomes 123, and position 4 is 123/1000%10 = 0. Any parse
                // failure, or i outside 1..6, falls through to "0".
                int pwd = Integer.parseInt(getBinding().etPwd.getText().toString());
                switch (i) {
                    case 1:
                        return pwd % 10 + "";
                    case 2:
                        return (pwd / 10) % 10 + "";
                    case 3:
                        return (pwd / 100) % 10 + "";
                    case 4:
                        return (pwd / 1000) % 10 + "";
                    case 5:
                        // 1000*10 is 10^4, so this picks the fifth digit from the right.
                        return (pwd / (1000 * 10)) % 10 + "";
                    case 6:
                        return (pwd / (1000 * 100)) % 10 + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return "0";
    }
    @Override
    protected void initListener() {
        getBinding().etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Any "." is removed by rewriting the text, which fires this watcher again with
                // the cleaned string.
                if (str.contains(".")) {
                    String repl = str.replaceAll("\\.", "");
                    getBinding().etPwd.setText(repl);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length of the text decides how many boxes are filled, left to right, and the
                // rest are blanked. Above six characters the boxes stay as they were.
                switch (s.toString().length()){
                    case 0:
                        getBinding().tvP1.setText("");
                        getBinding().tvP2.setText("");
                        getBinding().tvP3.setText("");
                        getBinding().tvP4.setText("");
                        getBinding().tvP5.setText("");
                        getBinding().tvP6.setText("");
                        break;
                    case 1:
                        // A single character is copied as it is, without going through getDigit.
                        getBinding().tvP1.setText(s.toString());
                        getBinding().tvP2.setText("");
                        getBinding().tvP3.setText("");
                        getBinding().tvP4.setText("");
                        getBinding().tvP5.setText("");
                        getBinding().tvP6.setText("");
                        break;
                    case 2:
                        // tvP1 shows the leftmost digit, so the highest position is read
                        // first. For "47", digit1 is 4 and digit2 is 7.
                        getBinding().tvP1.setText(getDigit(2));
                        getBinding().tvP2.setText(getDigit(1));
                        getBinding().tvP3.setText("");
                        getBinding().tvP4.setText("");
                        getBinding().tvP5.setText("");
                        getBinding().tvP6.setText("");
                        break;
                    case 3:
                        getBinding().tvP1.setText(getDigit(3));
                        getBinding().tvP2.setText(getDigit(2));
                        getBinding().tvP3.setText(getDigit(1));
                        getBinding().tvP4.setText("");
                        getBinding().tvP5.setText("");
                        getBinding().tvP6.setText("");
                        break;
                    case 4:
                        getBinding().tvP1.setText(getDigit(4));
                        getBinding().tvP2.setText(getDigit(3));
                        getBinding().tvP3.setText(getDigit(2));
                        getBinding().tvP4.setText(getDigit(1));
                        getBinding().tvP5.setText("");
                        getBinding().tvP6.setText("");
                        break;
                    case 5:
                        getBinding().tvP1.setText(getDigit(5));
                        getBinding().tvP2.setText(getDigit(4));
                        getBinding().tvP3.setText(getDigit(3));
                        getBinding().tvP4.setText(getDigit(2));
                        getBinding().tvP5.setText(getDigit(1));
                        getBinding().tvP6.setText("");
                        break;
                    case 6:
                        getBinding().tvP1.setText(getDigit(6));
                        getBinding().tvP2.setText(getDigit(5));
                        getBinding().tvP3.setText(getDigit(4));
                        getBinding().tvP4.setText(getDigit(3));
                        getBinding().tvP5.setText(getDigit(2));
                        getBinding().tvP6.setText(getDigit(1));
                        // The sixth character submits at once by clicking tvSubmit.
                        getBinding().tvSubmit.performClick();
                        break;
                    default:break;
                }

            }
        });
        getBinding().tvCountDown.setOnClickListener(this::resendCode);
        getBinding().tvSubmit.setOnClickListener(this::submitCode);
        getBinding().vBack.setOnClickListener(this::onBackClick);


    }

    /**
     * Sends a new code only while canResend is false. Because it starts true, tapping before the
     * first send result does nothing.
     */
    private void  resendCode(View v){
        if(canResend){
            return;

        }
        viewModel.sendSmsCode(phone);
    }
    /**
     * Only a non-empty six-character code reaches loginByCode; an empty field and any other length
     * each get their own toast.
     */
    private void  submitCode(View v){
        String code = getBinding().etPwd.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            if (code.length() != 6) {
                ToastUtil.show("请输入正确验证码");
                return;
            }
            viewModel.loginByCode(phone, code);
        } else {
            ToastUtil.show("请输入验证码");
        }
    }

    private void onBackClick(View v) {
        finish();
    }
    @Override
    protected void initObserver() {
        // When the flag is true, the screen opens the information form if basicInfoRequired is
        // set. Otherwise it opens HrUnity unless tagIdList is exactly {0}: null or {0,1} navigate,
        // {0} does not. The finish event and finish() happen in every case.
        viewModel.getFlagState().observe(this, res -> {
            if (res) {
                if (viewModel.getLoginInfo().basicInfoRequired) {
                    AppNavigator.openPerfectInformation(this,viewModel.getLoginInfo());
                } else if(viewModel.getLoginInfo().tagIdList == null || viewModel.getLoginInfo().tagIdList.length != 1 ||
                        viewModel.getLoginInfo().tagIdList[0] != 0){
                    AppNavigator.openHrUnity(this, null);
                }
                // Posts FINISH_PAGE on the default EventBus so subscribers can close their pages
                // along with this one.
                EventBus.getDefault().post(new LoadingEvent(LoadingEvent.Type.FINISH_PAGE));
                finish();
            }
        });

        viewModel.getStateLiveData().observe(this, state -> {
            // State 5 is the send result. A sent code starts the countdown; otherwise canResend is
            // set to false, so tvCountDown can retry right away.
            if (state ==5) {
                if (viewModel.isCodeSent()) {
                    startCountdown();
                } else {
                    canResend = false;
                }

            }
        });

        viewModel.getLoginStatus().observe(this, state -> {

        });
    }

    /**
     * Sets canResend to true so resendCode is blocked while the 60 s timer, ticking every 1000 ms,
     * runs.
     */
    public void startCountdown() {
        canResend = true;
        // Any running timer is cancelled first, so repeated sends never leave two timers updating
        // tvCountDown.
        stopCountdown();
        countDownTimer = new CodeCountDownTimer(60000,1000);
        countDownTimer.start();
    }
    public void stopCountdown() {
        if (countDownTimer != null)countDownTimer.cancel();
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it does not keep ticking and writing to views after the activity is
        // gone.
        stopCountdown();
    }

    private class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Allows a resend again and puts back the label from the resource string; the catch
            // covers the binding being unavailable.
            canResend = false;
            try {
                getBinding().tvCountDown.setText(getResources().getString(R.string.str_login_get_pwd));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59600 ms left shows as 59.
            int time = (int) (millisUntilFinished / 1000);
            try {
                getBinding().tvCountDown.setText(time + "s后重发");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
