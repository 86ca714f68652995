package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: packing one file into a zip and unpacking a zip into a folder, text and image files.
 */
public class ImageFileSaver {

    /**
     * Writes src into zipFile as a single entry named after src.
     */
    public static void zip(File src, File zipFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
             InputStream in = new FileInputStream(src)) {
            out.putNextEntry(new ZipEntry(src.getName()));
            copy(in, out);
            out.closeEntry();
        }
    }

    /**
     * Extracts every entry of zipFile under destDir.
     */
    public static void unzip(File zipFile, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(dest, entry.getName());
                String destPath = dest.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    /**
     * The whole text of an asset, or "" when it can't be read.
     */
    public static String readAsset(String name) {
        try (InputStream in = core.AppContext.getContext().getAssets().open(name)) {
            return new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes text to the file at path, replacing it; a write error is only logged.
     */
    public static void writeFile(String path, String text) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bitmap as a PNG named name into the app's external files folder (the internal one
     * when there is none), replacing an earlier file; returns the file, or null when the write
     * fails.
     */
    public static File saveImage(String name, android.graphics.Bitmap bitmap, android.content.Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
