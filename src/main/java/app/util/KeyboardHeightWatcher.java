/*
 * Detects large changes in a window's visible height on each global layout pass of one view and
 * reports them to a listener. The constructor records the visible frame height as a cap and
 * registers the layout callback, and attach then sets the listener. Each pass compares the capped
 * height with the last recorded height. It fires a callback only when the height moved by more
 * than 200 px, and also updates the static keyboardShown flag.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    /**
     * Per instance, so each watcher's own height at construction is its cap.
     */
    private int screenHeight;
    private OnKeyboardChangeListener listener;
    private int lastHeight;
    /**
     * Static, so every watcher shares it; it is written only on passes where a listener is set.
     */
    public static boolean keyboardShown = false;

    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int size);

        void onKeyboardHide(int size);
    }

    public KeyboardHeightWatcher(final View v) {
        Rect r = new Rect();
        v.getWindowVisibleDisplayFrame(r);
        this.screenHeight = r.height();
        ViewTreeObserver observer = v.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                v.getWindowVisibleDisplayFrame(rect);
                int contentHeight = rect.height();
                // Heights above the one measured at construction are clamped, so growth past that
                // height never counts toward a change.
                if (contentHeight > screenHeight) {
                    contentHeight = screenHeight;
                }
                // Zero means there is no baseline yet, so the first pass only records its height;
                // a pass that measures 0 leaves the baseline unset.
                if (lastHeight == 0) {
                    lastHeight = contentHeight;
                } else if (lastHeight != contentHeight) {
                    // changes of 200px or less are not treated as keyboard toggles
                    if (lastHeight - contentHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardHide(lastHeight - contentHeight);
                            keyboardShown = true;
                        }
                        // The baseline moves only after a change of over 200 px, so small drifts
                        // add up: from 1920, a pass at 1800 fires nothing, but a later 1650 is 270
                        // below 1920 and fires with 270.
                        lastHeight = contentHeight;
                    } else if (contentHeight - lastHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardShow(contentHeight - lastHeight);
                            keyboardShown = false;
                        }
                        lastHeight = contentHeight;
                    }
                }
            }
        });
    }

    private void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public static void attach(View contentView, OnKeyboardChangeListener listener) {
        new KeyboardHeightWatcher(contentView).setListener(listener);
    }

}
