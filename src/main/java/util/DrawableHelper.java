package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Turns bitmaps into drawables for the screen's resources. */
public final class DrawableHelper {
    public static final DrawableHelper helper = new DrawableHelper();

    private DrawableHelper() {
    }

    public Drawable toDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
