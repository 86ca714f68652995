package com.torvefen.sjpaysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import pay.AliPayResult;
import pay.PayResult;

public class AliPayManager {
  private static AliPayManager instance;

  public static AliPayManager getInstance() {
    if (instance == null) {
      synchronized (AliPayManager.class) {
        if (instance == null) {
          instance = new AliPayManager();
        }
      }
    }
    return instance;
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (handler == null) {
        return;
      }
      try {
        switch (msg.what) {
          case 0: {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResultStatus();
            String resultStatus = resultInfo;
            if (TextUtils.equals(resultStatus, "9000")) {
              PayManager.getInstance().notifyResult(116, PayResult.Success);
            } else {
              if (TextUtils.equals(resultStatus, "8000")) {
                // 8000: no result is reported
              } else if (TextUtils.equals(resultStatus, "6001")) {
                DialogUtils.showToast("取消支付");
                PayManager.getInstance().notifyResult(116, PayResult.Cancel);
              } else {
                DialogUtils.showToast("支付失败，请稍后再试！");
                PayManager.getInstance().notifyResult(116, PayResult.Cancel);
              }
            }
            break;
          }
          default:
            break;
        }
        super.handleMessage(msg);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  public void pay(final Activity activity, final String preOrderInfo) {
    if (TextUtils.isEmpty(preOrderInfo)) {
      return;
    }
    Runnable payRunnable = new Runnable() {
      @Override public void run() {
        PayTask alipay = new PayTask(activity);
        Map<String, String> result = alipay.payV2(preOrderInfo, true);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        handler.sendMessage(msg);
      }
    };
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }
}
