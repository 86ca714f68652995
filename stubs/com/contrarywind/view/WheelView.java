// Replacement for Android-PickerView's wheel (com.contrarywind.view.WheelView, not served): a
// vertical list of the adapter's items drawn around the centre line; dragging or flinging moves
// it, and on release it settles on the nearest item and tells the listener. Cyclic wheels wrap
// around.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private boolean cyclic = true;
    private int itemsVisible = 7;
    /** Scroll position in items: 0 puts item 0 at the centre. */
    private float position;
    private float lastY;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(size);
        outPaint.setTextSize(size);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        outPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
    }

    public void setTextSize(float sizeSp) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics());
        centerPaint.setTextSize(size);
        outPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        this.itemsVisible = Math.max(3, count | 1);
        requestLayout();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        position = Math.round(position);
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        position = index;
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        int index = Math.round(position);
        return cyclic ? Math.floorMod(index, count) : Math.max(0, Math.min(count - 1, index));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float offset = position * h;
        if (count > 0) {
            int first = (int) Math.floor((offset - centerY) / h) - 1;
            int last = (int) Math.ceil((offset + centerY) / h) + 1;
            for (int i = first; i <= last; i++) {
                int index = cyclic ? Math.floorMod(i, count) : i;
                if (index < 0 || index >= count) {
                    continue;
                }
                float y = centerY + i * h - offset;
                Paint paint = Math.abs(y - centerY) < h / 2 ? centerPaint : outPaint;
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText(String.valueOf(adapter.getItem(index)), x, y - (fm.ascent + fm.descent) / 2, paint);
            }
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && count > 0) {
            float w = centerPaint.measureText(String.valueOf(adapter.getItem(getCurrentItem())));
            left = x - w / 2 - h / 4;
            right = x + w / 2 + h / 4;
        }
        canvas.drawLine(left, centerY - h / 2, right, centerY - h / 2, dividerPaint);
        canvas.drawLine(left, centerY + h / 2, right, centerY + h / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position + (lastY - event.getY()) / itemHeight());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float h = itemHeight();
                float target = Math.round(clamp(position - vy * 0.3f / h));
                scroller.startScroll(0, (int) (position * h), 0, (int) ((target - position) * h), 300);
                postInvalidateOnAnimation();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight();
            postInvalidateOnAnimation();
            if (scroller.isFinished()) {
                position = Math.round(position);
                if (listener != null) {
                    listener.onItemSelected(getCurrentItem());
                }
            }
        }
    }

    private float clamp(float value) {
        if (cyclic || count() == 0) {
            return value;
        }
        return Math.max(0, Math.min(count() - 1, value));
    }
}
