/*
 * Lazily created singleton that supplies device and user fields, most of them read from the
 * current Session on each call. The MAC address is resolved once, in the constructor. A value
 * cached through ContextUtils is used if present; otherwise, if the session user allows it, the
 * hardware address of eth1 or wlan0 is read and cached. In other cases a fixed address is
 * returned. Field initializers run before the constructor, so building the instance also creates
 * the Session if needed.
 */
package session;

import android.os.Build;

import common.ContextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * 获取设备信息的工具类
 */
public class DeviceInfo {

    private static DeviceInfo instance = null;
    private int version = 2; /*版本号*/
    private String osVersion = Build.VERSION.RELEASE; /*安卓操作系统版本*/
    private String key = "aaaaaaaaaaaaaaaa";//统一传16个a
    private int retryCount = 5;//重试的次数
    private int timeout = 15;//重试的秒数
    private int mode = 1;//安卓设备传1
    private String deviceId = "";
    /**
     * Captured when the instance is built; getDeviceToken reads the nickname again while this is
     * null or empty.
     */
    private String deviceToken = Session.getInstance().getNickname();
    private String macAddress;

    public static DeviceInfo getInstance() {
        if(instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private DeviceInfo(){
        macAddress = resolveMacAddress();
    }

    private String resolveMacAddress(){

        String mac = ContextUtils.getMacAddress();
        if(mac != null && !mac.equals("")){
            return mac;
        }

        // When the user's macEnabled flag is off, no interface is read and the fixed address is
        // returned without being cached.
        if(Session.getInstance() == null || Session.getInstance().getUser() == null  || !Session.getInstance().getUser().macEnabled){
            return "02:00:00:00:00:02";
        } else {
            StringBuffer buf = new StringBuffer();
            try {

                NetworkInterface interfacex = NetworkInterface.getByName("eth1");
                if (interfacex == null) {
                    interfacex = NetworkInterface.getByName("wlan0");
                }

                if (interfacex == null) {
                    return "02:00:00:00:00:02";
                } else {

                    byte[] addr = interfacex.getHardwareAddress();

                    if (addr == null) {
                        return "02:00:00:00:00:02";
                    } else {

                        // Each byte becomes two uppercase hex digits and a colon, and the last
                        // colon is removed, so bytes 0A 1B FF give 0A:1B:FF; a zero-length address
                        // yields an empty string.
                        for (byte b : addr) {
                            buf.append(String.format("%02X:", b));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                    }
                }


            } catch (SocketException e) {
                e.printStackTrace();
                return "02:00:00:00:00:02";
            }

            // Only an address read from an interface is cached; an empty one is saved, but it is
            // not reused because the cache check above rejects it.
            ContextUtils.saveMacAddress(mac);
            return mac;
        }
    }

    public String getImei() {
        return Session.getInstance().getEmail();
    }

    public String getAndroidId() {
        return Session.getInstance().getEmail();
    }

    public String getDeviceToken() {
        if(deviceToken == null || deviceToken.equals("")){
            deviceToken = Session.getInstance().getNickname();
        }
        return deviceToken;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceId(){
        return Session.getInstance().getPhone();
    }

    public String getDeviceName(){
        return deviceId;
    }

    public String getOsVersion(){
        return osVersion;
    }

    public int getVersion(){
        return version;
    }

    public int getTimeout(){
        return retryCount;
    }

    public String getUid(){
        return Session.getInstance().getUid();
    }

    public String getSystemVersion(){
        return osVersion;
    }

    /**
     * The same value the common request fields send as "appver".
     */
    public String getAppVersion(){
        return getAndroidId();
    }

}
