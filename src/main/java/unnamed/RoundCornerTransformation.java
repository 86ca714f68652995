package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of an image with the given horizontal and vertical radii (pixels).
 */
public class RoundCornerTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.RoundCornerTransformation";
    private final int radiusX;
    private final int radiusY;

    public RoundCornerTransformation(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radiusX, radiusY, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransformation
                && ((RoundCornerTransformation) o).radiusX == radiusX
                && ((RoundCornerTransformation) o).radiusY == radiusY;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + radiusX * 31 + radiusY;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusX + "," + radiusY).getBytes(CHARSET));
    }
}
