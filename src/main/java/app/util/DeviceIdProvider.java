package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device id kept in a file of the app's external files folder (the internal one when there
 * is no external storage), beside the copy in the preferences.
 */
public class DeviceIdProvider {

    private static final String FILE_NAME = "device_id";

    private static File idFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, FILE_NAME);
    }

    /**
     * The id in the file, or null when there is no file or it can't be read.
     */
    public static String readDeviceId(Context context) {
        File file = idFile(context);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return read <= 0 ? null : new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeDeviceId(String id, Context context) {
        try (FileOutputStream out = new FileOutputStream(idFile(context))) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new random id; it is saved by the caller.
     */
    public static String generateDeviceId(Context context) {
        return UUID.randomUUID().toString();
    }
}
