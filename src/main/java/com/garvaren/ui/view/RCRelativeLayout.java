package com.garvaren.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.ui.shape.RoundedCornerDrawer;

/**
 * RelativeLayout whose children are clipped to the rounded shape set by the RCAttrs attributes,
 * with an optional stroke; RoundedCornerDrawer does the work.
 */
public class RCRelativeLayout extends RelativeLayout implements RoundedCornerDrawer.StrokeView {
    private final RoundedCornerDrawer drawer = new RoundedCornerDrawer();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawer.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawer.onSizeChanged(this, w, h);
    }

    /**
     * The children are drawn into a layer that the drawer then cuts to the clip path.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(drawer.bounds, null);
        super.dispatchDraw(canvas);
        drawer.draw(canvas);
        canvas.restore();
    }

    /**
     * The stroke follows the view's states. The super constructor can call this before the
     * drawer field is set.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (drawer != null) {
            drawer.updateStrokeState(this);
        }
    }

    @Override
    public void setStrokeColor(int color) {
        drawer.strokeColor = color;
        invalidate();
    }
}
