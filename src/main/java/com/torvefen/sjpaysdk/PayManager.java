package com.torvefen.sjpaysdk;

import android.app.Activity;
import android.content.Context;

import pay.PayCallback;
import pay.PayListener;
import pay.PayResult;

public class PayManager {
  private static PayManager instance;
  private PayListener listener;

  private Context context;

  public static PayManager getInstance() {
    if (instance == null) {
      synchronized (PayManager.class) {
        if (instance == null) {
          instance = new PayManager();
        }
      }
    }
    return instance;
  }

  public void forwardSource(String htmlContent, PayCallback callback) {
    if (listener != null) {
      listener.onSourceReceived(htmlContent, callback);
    }
  }

  public Context getContext() {
    return context;
  }

  public void init(Context context) {
    this.context = context;
    SdkConfig.loadWxConfig(context);
  }

  public void pay(final Activity activity, String preOrderInfo) {
    AliPayManager.getInstance().pay(activity, preOrderInfo);
    if (listener != null) {
      SJPayInfoBean sjPayInfoBean = new SJPayInfoBean();
      sjPayInfoBean.preOrderInfo = preOrderInfo;
      listener.onPayStart(116, sjPayInfoBean);
    }
  }

  public void setListener(PayListener listener) {
    this.listener = listener;
  }

  protected void notifyResult(int payType, PayResult payResult) {
    if (listener != null) {
      listener.onPayResult(payType, payResult);
    }
  }

  public void prepareWxPay(String mch_id, String prepay_id, String nonce_str, String timeStamp,
      String sign) {
    WxPayManager.getInstance().pay(mch_id, prepay_id, nonce_str, timeStamp, sign);
    if (listener != null) {
      SJPayInfoBean sjPayInfoBean = new SJPayInfoBean();
      sjPayInfoBean.mch_id = mch_id;
      sjPayInfoBean.prepay_id = prepay_id;
      sjPayInfoBean.nonce_str = nonce_str;
      sjPayInfoBean.timeStamp = timeStamp;
      sjPayInfoBean.sign = sign;
      listener.onPayStart(131, sjPayInfoBean);
    }
  }

  public void onPayEvent(Activity activity, int payType, int funcType, double operation, int scene) {
    if (payType == 131) {
      if (!WxPayManager.getInstance().isAvailable(activity)) {
        return;
      }
    }
    if (listener != null) {
      listener.onPayEvent(payType, funcType, operation, scene);
    }
  }
}
