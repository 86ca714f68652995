/*
 * Draws one dot of 5 dp radius centred in the view, which callers switch between a transparent
 * colour and dark grey with fill and reset. Each call only recolours the shared paint and
 * schedules a redraw.
 */
package com.garvaren.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.ui.R;

public class JuvenilePasswordDotView extends View {

    private boolean filled = false;
    /**
     * Field initialisers run after the superclass constructor, so resources are already reachable
     * here.
     */
    private int emptyColor = getResources().getColor(R.color.transparent);
    private int filledColor = Color.parseColor("#333333");
    private int dotRadius = SizeUtils.dp2px(5);

    private Paint paint;

    public JuvenilePasswordDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JuvenilePasswordDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(emptyColor);
    }

    public void reset() {
        // The flag check skips the redraw when the dot is already empty; postInvalidate may be
        // called from any thread.
        if (filled) {
            paint.setColor(emptyColor);
            postInvalidate();
            filled = false;
        }
    }

    public void fill() {
        if (!filled) {
            paint.setColor(filledColor);
            postInvalidate();
            filled = true;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division rounds the centre down when the width or height is odd.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, dotRadius, paint);
    }
}
