package com.torvefen.sjpaysdk;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay through the WeChat SDK, with the app id that SdkConfig read from the manifest. The
 * result comes back to the WeChat pay-entry activity.
 */
public class WxPayManager {
  private static WxPayManager instance;
  private IWXAPI api;

  public static synchronized WxPayManager getInstance() {
    if (instance == null) {
      instance = new WxPayManager();
    }
    return instance;
  }

  private IWXAPI api() {
    if (api == null) {
      api = WXAPIFactory.createWXAPI(PayManager.getInstance().getContext(), SdkConfig.wxAppId);
      api.registerApp(SdkConfig.wxAppId);
    }
    return api;
  }

  /**
   * WeChat must be installed to pay with it; otherwise the user is told so.
   */
  public boolean isAvailable(Activity activity) {
    if (api().isWXAppInstalled()) {
      return true;
    }
    DialogUtils.showToast("请先安装微信");
    return false;
  }

  public void pay(String mchId, String prepayId, String nonceStr, String timeStamp, String sign) {
    PayReq req = new PayReq();
    req.appId = SdkConfig.wxAppId;
    req.partnerId = mchId;
    req.prepayId = prepayId;
    req.packageValue = "Sign=WXPay";
    req.nonceStr = nonceStr;
    req.timeStamp = timeStamp;
    req.sign = sign;
    api().sendReq(req);
  }
}
