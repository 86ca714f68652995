// Replacement for PhotoView (com.github.chrisbanes.photoview, not served here): an ImageView that
// zooms with a pinch or a double tap between the minimum, medium and maximum scales, pans while
// zoomed, and reports single taps. The zoom is applied as the view's scale around a pivot.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private float minimumScale = 1f;
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private float scale = 1f;
    private boolean zoomable = true;
    private boolean allowParentInterceptOnEdge = true;
    private int zoomDuration = 200;
    private OnPhotoTapListener photoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomable) {
                    return false;
                }
                applyScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    photoTapListener.onPhotoTap(PhotoView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) {
                    return false;
                }
                float next = scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : minimumScale;
                setScale(next, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= minimumScale) {
                    return false;
                }
                float maxX = getWidth() * (scale - 1) / 2;
                float maxY = getHeight() * (scale - 1) / 2;
                float tx = Math.max(-maxX, Math.min(maxX, getTranslationX() - dx));
                float ty = Math.max(-maxY, Math.min(maxY, getTranslationY() - dy));
                boolean atEdge = tx == getTranslationX();
                setTranslationX(tx);
                setTranslationY(ty);
                getParent().requestDisallowInterceptTouchEvent(!(allowParentInterceptOnEdge && atEdge));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    private void applyScale(float value, float focusX, float focusY) {
        scale = Math.max(minimumScale, Math.min(maximumScale, value));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        if (scale <= minimumScale) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    public void setScale(float value, float focusX, float focusY, boolean animate) {
        if (!animate) {
            applyScale(value, focusX, focusY);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(scale, value);
        animator.setDuration(zoomDuration);
        animator.addUpdateListener(a -> applyScale((Float) a.getAnimatedValue(), focusX, focusY));
        animator.start();
    }

    public float getScale() {
        return scale;
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    public void setZoomTransitionDuration(int milliseconds) {
        this.zoomDuration = milliseconds;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }
}
