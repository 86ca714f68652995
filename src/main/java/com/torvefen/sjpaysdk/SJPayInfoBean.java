package com.torvefen.sjpaysdk;

public class SJPayInfoBean {
  public String preOrderInfo;
  public String mch_id;
  public String prepay_id;
  public String nonce_str;
  public String timeStamp;
  public String sign;
}
