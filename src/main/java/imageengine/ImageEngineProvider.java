package imageengine;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picture selector's image engine: pictures, album covers and grid thumbnails are loaded with
 * Glide.
 */
public final class ImageEngineProvider {
    private ImageEngineProvider() {
    }

    public static ImageEngine create() {
        return new GlideImageEngine();
    }

    private static boolean isAlive(Context context) {
        return !(context instanceof Activity)
                || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    private static final class GlideImageEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            if (isAlive(context)) {
                Glide.with(context).load(url).into(imageView);
            }
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            if (isAlive(context)) {
                Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
            }
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            if (isAlive(context)) {
                Glide.with(context).asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f)
                        .transform(new CenterCrop(), new RoundedCorners(8)).into(imageView);
            }
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            if (isAlive(context)) {
                Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
            }
        }

        @Override
        public void pauseRequests(Context context) {
            if (isAlive(context)) {
                Glide.with(context).pauseRequests();
            }
        }

        @Override
        public void resumeRequests(Context context) {
            if (isAlive(context)) {
                Glide.with(context).resumeRequests();
            }
        }
    }
}
