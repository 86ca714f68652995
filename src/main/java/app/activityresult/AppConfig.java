/*
 * Holds process-wide static settings for the weibo, QQ and WeChat login and share integrations,
 * plus aliSecretKey. The initial values are defaults. loadMetaData replaces them with values from
 * the application's manifest meta-data, so anything read before that call sees the defaults.
 */
package app.activityresult;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppConfig {

  public static String iconUrl="https://media.example/icons/logo120.png";
  public static String redirectUrl = "http://redirect.example";
  public static String weiboAppKey = "";
  public static String weiboScope="email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog";
  public static String qqAppId = "";
  public static String qqScope = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
  public static String wxAppId = "";
  public static String aliSecretKey = "";


  /**
   * Each group of keys is read in its own try block, so a failure in one group does not stop the
   * others. A null metaData Bundle makes every group fail, so all fields keep their defaults. A
   * string key missing from the Bundle makes getString store null in its field.
   */
  public static void loadMetaData(Context context) {
    ApplicationInfo appInfo = null;
    try {
      appInfo = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
    } catch (Exception e) {
      e.printStackTrace();
      SjLog.log("登录组件初始化异常，原因：" + e.getLocalizedMessage());
    }
    if (appInfo != null) {

      try {
        // getInt returns 0 for a missing key, and the empty-string prefix turns the int into text,
        // so a missing key gives "0".
        weiboAppKey = "" + appInfo.metaData.getInt("SINA_APPKEY");
        redirectUrl = appInfo.metaData.getString("SINA_REDIRECT_URL");
        weiboScope = appInfo.metaData.getString("SINA_SCOPE");
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        wxAppId = appInfo.metaData.getString("WX_APP_ID");
      } catch (Exception e) {
      }

      try {
        aliSecretKey = appInfo.metaData.getString("ALI_SECRET_KEY");
      } catch (Exception e) {
      }

      try {
        qqScope = appInfo.metaData.getString("QQ_SCOPE");
        qqAppId = appInfo.metaData.getString("QQ_APP_ID");
        // A value such as "tencent100" becomes "100". A value without that prefix is kept
        // unchanged and only logged. A null value throws inside contains, and the exception is
        // swallowed.
        if (qqAppId.contains("tencent")) {
          qqAppId = qqAppId.replace("tencent", "");
        } else {
          SjLog.log("登录组件初始化异常，qq配置参数异常");
        }
      } catch (Exception e) {
      }

    }
  }
}
