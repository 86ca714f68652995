package transform;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/**
 * The transformation the profile page applies to the user's dress-up image: the whole image is
 * scaled to fit inside the view, so none of the figure is cut off.
 */
public class ImageTransformation extends FitCenter {
}
