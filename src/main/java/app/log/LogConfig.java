/*
 * Static logging settings: an endpoint builder, plus project, store and tag names that stay null
 * until assigned, and the device model and OS version captured once at class load.
 */
package app.log;

import android.text.TextUtils;

public class LogConfig {
    /**
     * 阿里云日志服务
     */
    public static final String buildEndpoint(String region) {
        // A null or empty region falls back to the default one. The region becomes a host label,
        // and the result ends with a trailing slash so a store name can be appended.
        if (TextUtils.isEmpty(region)) {
            region = "cn-hangzhou";
        }
        return "https://" + "videocloud" + "." + region + ".log.aliyuncs.com" + "/logstores/";
    }

    public static String projectName;
    public static String logStoreName;
    
    public static String sourceTag;
    public static final String deviceModel = android.os.Build.MODEL;
    public static final String osVersion = android.os.Build.VERSION.RELEASE;// 系统版本
    public static String networkType = "WiFi";// 网络类型
}
