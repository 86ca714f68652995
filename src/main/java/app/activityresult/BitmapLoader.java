package app.activityresult;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Loads a share image from a url or path. Blocks, so the platforms call it off the main thread;
 * returns null when the image can't be had.
 */
public class BitmapLoader {

    public static Bitmap load(Context context, String url) {
        try {
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
