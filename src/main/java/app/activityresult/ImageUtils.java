/*
 * Produces downscaled, upright copies of an image file under the app's external files directory in
 * temp/photos. The parameter named outMimeType is used throughout as the source file path.
 * compressToFile targets about 200 px, while compressForShare targets 1280 by 720 and can return a
 * FileProvider content URI instead of a path. Both read the EXIF orientation, decode once for
 * bounds and once with a sample size, then rotate and write. getPhotoDir, and through it both
 * compress methods, need PlatformConfig.init to have run first.
 */
package app.activityresult;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    public static boolean isCompressEnabled() {
        return true;
    }

    /**
     * Returns null only for an empty path. On any later failure it still returns the target File,
     * which may then not exist on disk.
     */
    public static File compressToFile(String outMimeType) {
        if (TextUtils.isEmpty(outMimeType)) {
            return null;

        }
        File tempPhotoDir = new File(getPhotoDir() + "/temp/photos");
        if (!tempPhotoDir.exists()) {
            tempPhotoDir.mkdirs();
        }

        // The extension is the text after the last dot, for example "pic.png" gives "png". The
        // ".jpg" default is used only when split yields no segments.
        String[] fileTypeBuffer = outMimeType.split("\\.");
        String fileType = ".jpg";
        if (null != fileTypeBuffer && fileTypeBuffer.length > 0) {
            fileType = fileTypeBuffer[fileTypeBuffer.length - 1];
        }

        // The name is the current time in milliseconds plus the extension. Deleting an existing
        // file means the stream below writes a fresh file.
        File outImgFile = new File(tempPhotoDir, System.currentTimeMillis() + "." + fileType);
        if (outImgFile.exists()) {
            outImgFile.delete();
        }

        FileOutputStream out;
        try {
            ExifInterface exifInterface = new ExifInterface(outMimeType);

            int orientation =  exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            //先得到图片的基本信息
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight without allocating pixels. The
            // flag must be reset so that the second decode returns a bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(outMimeType, options);
            options.inJustDecodeBounds = false;
            int w = options.outHeight;
            int h = options.outWidth;
            int inSimpleSize = 1;
            float ww = 200;
            float hh = 200;
            // The sample size is the larger of the two rounded ratios. For a 4000 by 3000 source:
            // 4000/200 = 20 and 3000/200 = 15, so 20. BitmapFactory uses powers of two for
            // inSampleSize, so the decode uses 16 and gives about 250 by 188.
            if (w > hh || h > ww) {
                inSimpleSize = Math.round((float) w / hh);
                int inSimpleSize2 = Math.round((float) h / ww);
                if (inSimpleSize <= inSimpleSize2) {
                    inSimpleSize = inSimpleSize2;
                }
            }
            options.inSampleSize = inSimpleSize >= 1 ? inSimpleSize : 1;
            Bitmap bm = BitmapFactory.decodeFile(outMimeType, options);

            Matrix m = new Matrix();
            // Rotating by the EXIF angle stores the pixels upright, because the rewritten file
            // carries no orientation tag.
            m.setRotate(getRotationDegrees(orientation));
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

            out = new FileOutputStream(outImgFile.getPath());
            try {
                // JPEG is chosen only for an extension of exactly "jpg". "jpeg", "JPG" and the
                // rest get PNG, for which the quality value 70 has no effect.
                rotated.compress("jpg".equals(fileType) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                        70,
                        out);
            } finally {
                out.close();
            }

            bm.recycle();
            rotated.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outImgFile;
    }



    public static String compressForShare(String outMimeType, int mediaType) {
        if (TextUtils.isEmpty(outMimeType)) {
            return null;

        }
        File tempPhotoDir = new File(getPhotoDir() + "/temp/photos");
        if (!tempPhotoDir.exists()) {
            tempPhotoDir.mkdirs();
        }

        String[] fileTypeBuffer = outMimeType.split("\\.");
        String fileType = ".jpg";
        if (null != fileTypeBuffer && fileTypeBuffer.length > 0) {
            fileType = fileTypeBuffer[fileTypeBuffer.length - 1];
        }

        File outImgFile = new File(tempPhotoDir, System.currentTimeMillis() + "." + fileType);
        if (outImgFile.exists()) {
            outImgFile.delete();
        }

        FileOutputStream out;
        try {
            ExifInterface exifInterface = new ExifInterface(outMimeType);

            int orientation =  exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            //先得到图片的基本信息
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(outMimeType, options);
            options.inJustDecodeBounds = false;
            // w holds the height and h the width. So here the height is compared with 1280 and the
            // width with 720. For example, 2560 by 1440 gives round(2560/1280) = 2 and
            // round(1440/720) = 2, so the sample size is 2.
            int w = options.outHeight;
            int h = options.outWidth;
            int inSimpleSize = 1;
            float ww = 720;
            float hh = 1280;
            if (w > hh || h > ww) {
                inSimpleSize = Math.round((float) w / hh);
                int inSimpleSize2 = Math.round((float) h / ww);
                if (inSimpleSize <= inSimpleSize2) {
                    inSimpleSize = inSimpleSize2;
                }
            }
            options.inSampleSize = inSimpleSize >= 1 ? inSimpleSize : 1;
            Bitmap bm = BitmapFactory.decodeFile(outMimeType, options);

            Matrix m = new Matrix();
            m.setRotate(getRotationDegrees(orientation));
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

            out = new FileOutputStream(outImgFile.getPath());
            try {
                rotated.compress("jpg".equals(fileType) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
                        70,
                        out);
            } finally {
                out.close();
            }

            bm.recycle();
            rotated.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // For mediaType 1 the plain file path is returned. For other types a content URI string is
        // returned, or null if the file was not written.
        if (isCompressEnabled() && mediaType != 1) {
            return getShareUri(PlatformConfig.getInstance().getApplication().getApplicationContext(), outImgFile, mediaType);
        } else {
            return outImgFile.getPath();
        }
    }

    /**
     * Reads the Application stored by PlatformConfig.init. It throws NullPointerException if init
     * has not run or if getExternalFilesDir returns null.
     */
    public static String getPhotoDir() {
        Context cxt = PlatformConfig.getInstance().getApplication();
        return cxt.getExternalFilesDir(null).getAbsolutePath();
    }


    /**
     * Wraps the file in a FileProvider URI using ShareUtils' authority and grants read access to
     * one package. Type 3 and type 2 each map to a fixed package name, and other types pass an
     * empty package name.
     */
    public static String getShareUri(Context context, File file, int type) {
        if (file != null && file.exists()) {

            Uri uri = FileProvider.getUriForFile(context, ShareUtils.getFileProviderAuthority(), file);
            String pkgName = "";
            if (type == 3) {
                pkgName = "com.sina.weibo";
            } else if (type == 2) {
                pkgName = "com.tencent.mm";
            }
            context.grantUriPermission(pkgName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } else {
            return null;
        }
    }

    /**
     * Only the three plain rotations map to an angle. Normal, flipped and transposed orientations
     * give 0.
     */
    public static int getRotationDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

}
