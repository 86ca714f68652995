// Replacement for MagicIndicator's line indicator (net.lucode.hackware.magicindicator, not
// served): a bar at the bottom under the current title, moving between titles as the pager
// scrolls. Mode 0 is as wide as the title, 2 the given line width, centred.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> titles;
    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private final float lineHeight;
    private final float lineWidth;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        paint.setColor(Color.WHITE);
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titles = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (titles == null || titles.isEmpty()) {
            return;
        }
        Rect current = titles.get(Math.min(Math.max(position, 0), titles.size() - 1));
        Rect next = titles.get(Math.min(Math.max(position + 1, 0), titles.size() - 1));
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            float c1 = current.exactCenterX();
            float c2 = next.exactCenterX();
            float centre = c1 + (c2 - c1) * positionOffset;
            left = centre - lineWidth / 2;
            right = centre + lineWidth / 2;
        } else {
            left = current.left + (next.left - current.left) * positionOffset;
            right = current.right + (next.right - current.right) * positionOffset;
        }
        float bottom = getHeight() - yOffset;
        line.set(left, bottom - lineHeight, right, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
