package image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * One image load into an ImageView, set up step by step and run by start(): an optional fixed
 * size, a cross-fade (fade) or no animation at all (animate false), and an optional circle crop.
 */
public class ImageRequest {
    private final Context context;
    private String url;
    private int width;
    private int height;
    private boolean animate = true;
    private boolean fade;
    private boolean circle;
    private ImageView target;

    public ImageRequest(Context context) {
        this.context = context;
    }

    public ImageRequest url(String url) {
        this.url = url;
        return this;
    }

    public ImageRequest size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public ImageRequest fade(boolean fade) {
        this.fade = fade;
        return this;
    }

    public ImageRequest circle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public ImageRequest into(ImageView target) {
        this.target = target;
        return this;
    }

    /** Runs the load; a request without a view, or for a finished activity, does nothing. */
    public void start() {
        if (target == null || context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        if (circle) {
            request = request.circleCrop();
        }
        if (!animate) {
            request = request.dontAnimate();
        } else if (fade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(target);
    }
}
