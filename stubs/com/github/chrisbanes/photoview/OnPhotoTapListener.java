// Replacement for PhotoView's tap listener (com.github.chrisbanes.photoview, not served here):
// told a single tap on the photo with its position as fractions of the view.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
