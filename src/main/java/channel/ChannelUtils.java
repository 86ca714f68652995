package channel;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.util.UserPrefs;
import core.AppContext;

/**
 * The distribution channel this build was shipped through, read once from the package, and the
 * ids sent with logins.
 */
public class ChannelUtils {

    /** The server the app is built to talk to: 0 for the release server. */
    private static final int SERVER_TYPE = 0;

    private static String channel;

    public static String getChannel() {
        if (channel == null) {
            channel = getChannelName(AppContext.getContext());
        }
        return channel;
    }

    /**
     * The channel as a number, as the channel names of the numbered channels are; 0 for a named or
     * missing channel.
     */
    public static int getChannelType() {
        String name = getChannel();
        if (TextUtils.isEmpty(name) || !TextUtils.isDigitsOnly(name)) {
            return 0;
        }
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取渠道名
     */
    public static String getChannelName(Context context) {
        ZipFile zipfile = null;
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(apkPath);
            Enumeration entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("")) {
                    String[] split = entryName.split("_");
                    if (split != null && split.length >= 2) {
                        return entryName.substring(split[0].length() + 5);
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getChannelId(Context context) {
        return getChannel();
    }

    /**
     * The advertising id saved for this device, or null when there is none, in which case the
     * caller falls back to the device id.
     */
    public static String getClientId() {
        String oaid = UserPrefs.getOaid();
        return TextUtils.isEmpty(oaid) ? null : oaid;
    }

    public static int getServerType() {
        return SERVER_TYPE;
    }
}
