/*
 * Process-wide singleton that stores the Application passed to init and holds fixed platform type
 * codes: qq 1, wechat 2, alipay 5, dingtalk 8. init must run before ImageUtils uses
 * getApplication, and it also loads AppConfig from the manifest meta-data.
 */
package app.activityresult;

import android.app.Application;

import sdk.ShareConfig;
import app.share.OneKeyUiConfigurer;
import app.analytics.AnalyticsEvent;

public class PlatformConfig {
    private static PlatformConfig instance;
    private Application application;
    private OneKeyUiConfigurer shareCallback;
    private int qqType = 1;
    private int wechatType = 2;
    private int alipayType = 5;
    private int dingtalkType = 8;

    /**
     * The null check and the creation both run inside a lock on the class, so concurrent first
     * calls share one instance.
     */
    public static PlatformConfig getInstance() {
        synchronized (PlatformConfig.class) {
            if (instance == null) {
                synchronized (PlatformConfig.class) {
                    instance = new PlatformConfig();
                }
            }
        }
        return instance;
    }

    public void setConfig(AnalyticsEvent cfg) {

    }

    public Application getApplication() {
        return application;
    }

    public int getDingtalkType() {
        return dingtalkType;
    }

    public OneKeyUiConfigurer getShareCallback() {
        return shareCallback;
    }

    public int getWechatType() {
        return wechatType;
    }

    public ShareConfig getShareConfig() {
        return null;
    }

    public int getAlipayType() {
        return alipayType;
    }

    public void init(Application application) {
        this.application = application;
        AppConfig.loadMetaData(application);
    }
}
