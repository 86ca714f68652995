package com.torvefen.sjpaysdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SdkConfig {
  static protected String wxAppId;
  static protected String wxApiKey;

  static protected boolean checkSourceEnabled;

  static protected String allowedUrlRegex = "";

  static protected String successHost = "www.paysite.example";

  static protected void loadWxConfig(Context context) {
    try {
      ApplicationInfo applicationInfo =
          context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      if (applicationInfo.metaData != null) {
        wxAppId = applicationInfo.metaData.getString("WX_PAY_APP_ID");
        wxApiKey = applicationInfo.metaData.getString("WX_PAY_API_KEY");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }
}
