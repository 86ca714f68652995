package pay;

import android.util.Log;

import com.torvefen.sjpaysdk.SJPayInfoBean;

/**
 * A pay page's listener on PayManager: the pay event that asks the page to create the order, the
 * start of a payment, the result, and the recharge page's source for the sign check.
 */
public abstract class PayListener {
  private static final String TAG = "PayListener";

  protected final String pageName;

  public PayListener(String pageName) {
    this.pageName = pageName;
  }

  /**
   * The user chose a product and channel (116 Alipay, 131 WeChat); the page creates the order.
   */
  public abstract void onPayEvent(int payType, int productId, double price, int extra);

  public abstract void onSourceReceived(String appIdUrlSign, PayCallback checkResult);

  public void onPayStart(int payType, SJPayInfoBean payInfo) {
    Log.d(TAG, pageName + " pay start, type " + payType);
  }

  public void onPayResult(int payType, PayResult result) {
    Log.d(TAG, pageName + " pay result, type " + payType + ": " + result);
  }
}
