/*
 * Keeps the clip shape and stroke settings for a view with rounded corners or a circle, and paints
 * them over content already drawn to the canvas. init reads the style attributes once and creates
 * the bounds, path, region and paint. onSizeChanged must run before draw so that clipPath matches
 * the view's size less its padding. draw erases a band along the path with DST_OUT, repaints that
 * band in the stroke color, then uses DST_IN to keep only the pixels inside the path.
 * updateStrokeState picks a stroke color from the view's current states and hands it back to the
 * view.
 */
package app.ui.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.garvaren.ui.R;

import java.util.ArrayList;

public class RoundedCornerDrawer {

    /**
     * Width in pixels from attribute index 8. draw strokes at twice this width because a stroke is
     * centred on the path, so only strokeWidth of it falls inside the clip and survives the final
     * DST_IN pass.
     */
    public int strokeWidth;
    public int strokeColor;
    /**
     * Fallback passed to getColorForState when no entry of strokeColors matches the collected
     * state set.
     */
    public int defaultStrokeColor;//默认值

    public Paint paint;

    public RectF bounds;//布局边界
    public Path clipPath;//裁剪路径
    /**
     * Filled by buildPath with the part of clipPath that lies inside the padded rectangle.
     */
    public Region clipRegion;//路径所覆盖的区域

    //圆角半径[top-left, top-right, buttom-right, buttom-left]
    public float[] cornerRadii = new float[8];

    public boolean borderEnabled ;
    public boolean clipEnabled;

    public ColorStateList strokeColors;

    /**
     * Read from attribute index 1. When true, buildPath uses a circle and ignores cornerRadii.
     */
    public boolean circle = false; // true 表示圆形剪裁

    /**
     * How far outside the view, in pixels, buildPath places the two extra moveTo points.
     */
    public int offset = 10;

    /**
     * Only the view is updated here, through setStrokeColor; this object's strokeColor field is
     * not changed.
     */
    public void updateStrokeState(View view) {
        // Only StrokeView instances are updated; their stroke color follows the current view
        // states.
        if (view instanceof StrokeView) {
            // 根据当前控件的状态获取颜色
            ArrayList<Integer> states = new ArrayList<>();
            // Any Checkable view adds state_checkable, and adds state_checked only while it is
            // checked.
            if (view instanceof Checkable) {
                states.add(android.R.attr.state_checkable);
                if (((Checkable) view).isChecked()) {
                    states.add(android.R.attr.state_checked);
                }
            }
            if (view.isEnabled()) {
                states.add(android.R.attr.state_enabled);
            }
            if (view.isFocused()) {
                states.add(android.R.attr.state_focused);
            }
            if (view.isPressed()) {
                states.add(android.R.attr.state_pressed);
            }
            if (view.isHovered()) {
                states.add(android.R.attr.state_hovered);
            }
            if (view.isSelected()) {
                states.add(android.R.attr.state_selected);
            }
            if (view.isActivated()) {
                states.add(android.R.attr.state_activated);
            }
            if (view.hasWindowFocus()) {
                states.add(android.R.attr.state_window_focused);
            }
            // A null or non-stateful color list sends no color to the view, so the view keeps its
            // current stroke color.
            if (strokeColors != null && strokeColors.isStateful()) {
                int[] stateSet = new int[states.size()];
                for (int i=0; i<states.size(); i++) {
                    stateSet[i] = states.get(i);
                }
                // The color comes from the first entry whose states all appear in stateSet. If
                // none match, for example an entry that needs state_pressed while the view is
                // idle, defaultStrokeColor is returned.
                int color = strokeColors.getColorForState(stateSet, defaultStrokeColor);
                ((StrokeView) view).setStrokeColor(color);
            }
        }
    }

    public void init(Context context, AttributeSet attrs) {
        // The attributes are read by position in RCAttrs: 0 border, 1 circle, 2 default radius, 3
        // bottom-left, 4 bottom-right, 5 top-left, 6 top-right, 7 stroke colors, 8 stroke width.
        // Reordering the styleable changes what each read returns.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCAttrs);
        circle = ta.getBoolean(1, false);
        strokeColors = ta.getColorStateList(7);
        if (strokeColors != null) {
            strokeColor = strokeColors.getDefaultColor();
            defaultStrokeColor = strokeColors.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;
            defaultStrokeColor = Color.WHITE;
        }
        strokeWidth = ta.getDimensionPixelSize(8, 0);
        borderEnabled = ta.getBoolean(0, false);

        // Each corner falls back to the default radius. With a default of 12px and only top-left
        // set to 0, the other three corners get 12.
        int defaultRadius = ta.getDimensionPixelSize(2, 0);
        int topLeftRadius = ta.getDimensionPixelSize(5, defaultRadius);
        int topRightRadius = ta.getDimensionPixelSize(6, defaultRadius);
        int bottomLeftRadius = ta.getDimensionPixelSize(3, defaultRadius);
        int bottomRightRadius = ta.getDimensionPixelSize(4, defaultRadius);
        // The TypedArray must not be used after recycle, so every attribute is read above this
        // line.
        ta.recycle();

        // Each corner gets the same x and y radius, which gives circular rather than elliptical
        // arcs.
        cornerRadii[0] = cornerRadii[1] = topLeftRadius;
        cornerRadii[2] = cornerRadii[3] = topRightRadius;
        cornerRadii[4] = cornerRadii[5] = bottomRightRadius;
        cornerRadii[6] = cornerRadii[7] = bottomLeftRadius;

        bounds = new RectF();
        clipPath = new Path();
        clipRegion = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * The DST modes act on pixels already in the canvas, so the view's content must be drawn
     * before this call. init and onSizeChanged must also have run, or paint and clipPath are null
     * or empty.
     */
    public void draw(Canvas canvas) {

        //绘制描边
        if (strokeWidth > 0) {
            //第一次绘制(target alpha) 擦除宽度 out
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            // This width carries over to the second stroke pass, because that pass only changes
            // the mode, color and style.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setStyle(Paint.Style.STROKE);

            // DST_OUT with opaque white clears the existing pixels under the stroke band, so a
            // translucent stroke color does not blend with the content beneath it.
            canvas.drawPath(clipPath, paint);
            //第二次绘制(target over)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawPath(clipPath, paint);
        }

        //裁剪内容区域[只保留clipPath内的像素]
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

    }

    public void onSizeChanged(View root, int w, int h) {
        // The bounds always start at 0,0, so buildPath derives its widths straight from w and h.
        bounds.set(0, 0, w, h);
        buildPath(root);
    }

    public void buildPath(View root) {
        // The size is truncated to int pixels before padding is subtracted.
        int width =(int) bounds.width();
        int height =(int) bounds.height();

        RectF roundRect = new RectF();
        roundRect.left = root.getPaddingLeft();
        roundRect.top = root.getPaddingTop();
        roundRect.right = width - root.getPaddingRight();
        roundRect.bottom = height - root.getPaddingBottom();

        clipPath.reset();
        // 处理圆形剪裁
        if (circle) {
            // The radius is half of the smaller padded side. A 200x140 view with 10px padding on
            // every side gives 180x120, so the radius is 60.
            float radius = (roundRect.width() >= roundRect.height() ? roundRect.height() : roundRect.width()) / 2.0f;
            // The centre is taken from the full view size with integer division, not from the
            // padded rectangle. A width of 201 gives a centre x of 100, and unequal padding does
            // not move the centre.
            PointF center = new PointF(width / 2, height / 2);
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
        // 处理圆角剪裁
        } else {
            clipPath.addRoundRect(roundRect, cornerRadii, Path.Direction.CW);

        }
        // 在视图范围之外的两个角上各加一个起点
        clipPath.moveTo(-offset, -offset);
        clipPath.moveTo(width + offset, height + offset);

        // Using the padded rectangle as the clip limits clipRegion to the padded area even where
        // the path reaches beyond it.
        Region region = new Region((int)roundRect.left, (int)roundRect.top, (int)roundRect.right, (int)roundRect.bottom);
        clipRegion.setPath(clipPath, region);
    }

    /**
     * Implemented by views that want updateStrokeState to push the chosen color to them.
     */
    public  interface StrokeView {
        void setStrokeColor(int color);
    }
}
