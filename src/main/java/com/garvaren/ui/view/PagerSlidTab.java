/*
 * A horizontally scrolling tab strip tied to a ViewPager. setViewPager stores the tag list,
 * registers a page listener and builds one TextView per tag inside an inner LinearLayout. Page
 * scroll callbacks record the left page and scroll fraction, scroll the strip and request a
 * redraw, and onDraw then paints a bitmap indicator that slides between neighbouring tabs. Page
 * selection and tab clicks restyle the old and new tab through updateTabStyles, which tracks
 * selectedIndex. setViewPager has to run before selectTab, because selectTab drives the stored
 * pager.
 */
package com.garvaren.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.domain.bean.BoardTagPerson;
import com.garvaren.ui.R;

import java.util.ArrayList;

public class PagerSlidTab extends HorizontalScrollView {

    private Paint paint;
    private ViewPager viewPager;
    private LinearLayout tabContainer;
    private RectF indicatorRect;
    private Bitmap indicatorBitmap;

    private ArrayList<BoardTagPerson> tags;
    private PageChangeListener pageChangeListener;

    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page, as reported by the
     * last onPageScrolled.
     */
    private float positionOffset;
    private int defaultTextPadding = SizeUtils.dp2px(15);
    /**
     * Index of the left page during a scroll; the indicator is drawn from it, so it stays 0 until
     * the first scroll callback.
     */
    private int currentPosition;
    private int selectedIndex = 0;
    private int unselectedTextSize = 15;
    private int selectedTextSize = 15;
    private int textColor = getResources().getColor(R.color.WhiteColor);
    private int selectedTextColor = getResources().getColor(R.color.WhiteColor);
    private int indicatorWidth = SizeUtils.dp2px(12);
    private int indicatorHeight = SizeUtils.dp2px(3);
    private int bottomOffset = SizeUtils.dp2px(6);
    /**
     * When true, tab 0 uses the configured colours and the black line bitmap, while every other
     * tab uses fixed white colours and the white line bitmap.
     */
    private boolean needExtraDeal = false;

    public PagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fill viewport stretches the container when the tabs are narrower than the strip. Without
        // setWillNotDraw(false) this ViewGroup would skip onDraw and no indicator would appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        initTabContainer(context);
        initPaints();

        pageChangeListener = new PageChangeListener();
    }

    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(SizeUtils.dp2px(20));
        // The black line is the starting indicator; only updateTabStyles in the extra mode swaps
        // it.
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hall_tab_black_bottom_line);
        indicatorRect = new RectF();
    }

    private void initTabContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp_tabs = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.setLayoutParams(lp_tabs);
        addView(tabContainer);
    }

    private void populateTabs() {
        // Clearing first lets repeated calls replace the tabs instead of appending to them.
        tabContainer.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            BoardTagPerson boardTagPerson = tags.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(boardTagPerson.getTag_name());
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            textView.setSingleLine();
            textView.setFocusable(true);
            TextPaint tp = textView.getPaint();
            // Initial styling follows selectedIndex, which is kept when tabs are rebuilt if still in range.
            tp.setFakeBoldText(i == selectedIndex);
            textView.setTextColor(i == selectedIndex ? selectedTextColor : textColor);
            textView.setTextSize(i == selectedIndex ? selectedTextSize : unselectedTextSize);
            textView.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
            // Each listener captures its own index, so a click selects that page.
            textView.setOnClickListener(new TabClickListener(i));
            LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // With the defaults, text ends 10 dp above the bottom, clear of the indicator, which
            // spans from 6 dp up to 9 dp.
            lp_tab.bottomMargin = bottomOffset + SizeUtils.dp2px(4);
            tabContainer.addView(textView, lp_tab);
        }
        postInvalidate();
    }

    /**
     * Puts the left edge of the tab before position, plus the offset, at the left of the strip, so
     * one earlier tab stays visible. For example, position 2 with tab 1 at left 100 and offset 0
     * scrolls to 100 minus the padding. For position 0 the base is always 0, so the offset is
     * ignored.
     */
    private void scrollToPosition(int position, int positionOffsetPixels) {
        if (tabContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = position < 1 ? 0 : tabContainer.getChildAt(position - 1).getLeft() + positionOffsetPixels;
        scrollTo((position > 0 || positionOffsetPixels > 0) ? newScrollX - defaultTextPadding : newScrollX, 0);
    }

    /**
     * Both selectedIndex and position must be valid child indices. Each branch unstyles the
     * previously selected tab, styles the new one and records position as selectedIndex.
     */
    private void updateTabStyles(int position) {

        if (!needExtraDeal) {
            TextView preTab = (TextView) tabContainer.getChildAt(selectedIndex);
            preTab.setTextColor(textColor);
            preTab.setTextSize(unselectedTextSize);
            preTab.getPaint().setFakeBoldText(false);
            TextView currentTab = (TextView) tabContainer.getChildAt(position);
            currentTab.setTextColor(selectedTextColor);
            currentTab.setTextSize(selectedTextSize);
            currentTab.getPaint().setFakeBoldText(true);
            selectedIndex = position;
        } else {
            if (position == 0) {
                TextView preTab = (TextView) tabContainer.getChildAt(selectedIndex);
                preTab.setTextColor(textColor);
                preTab.setTextSize(unselectedTextSize);
                preTab.getPaint().setFakeBoldText(false);
                TextView currentTab = (TextView) tabContainer.getChildAt(position);
                currentTab.setTextColor(selectedTextColor);
                currentTab.setTextSize(selectedTextSize);
                currentTab.getPaint().setFakeBoldText(true);
                indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hall_tab_black_bottom_line);
                selectedIndex = position;
            } else {
                TextView preTab = (TextView) tabContainer.getChildAt(selectedIndex);
                preTab.setTextColor(getResources().getColor(R.color.white_99));
                preTab.setTextSize(unselectedTextSize);
                preTab.getPaint().setFakeBoldText(false);
                TextView currentTab = (TextView) tabContainer.getChildAt(position);
                currentTab.setTextColor(getResources().getColor(R.color.WhiteColor));
                currentTab.setTextSize(selectedTextSize);
                currentTab.getPaint().setFakeBoldText(true);
                indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hall_tab_white_bottom_line);
                selectedIndex = position;
            }
        }
    }

    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
        // The direct call applies the styles here, whether or not the pager also reports a
        // selection through onPageSelected.
        updateTabStyles(position);
    }

    /**
     * Stores the new style and applies it only to the currently selected tab, leaving the bold
     * flag as it is.
     */
    public void setSelectedTextStyle(int selectTextColor, int selectTextSize) {
        this.selectedTextColor = selectTextColor;
        this.selectedTextSize = selectTextSize;
        for (int i = 0, cCount = tabContainer.getChildCount(); i < cCount; i++) {
            if (i == selectedIndex) {
                TextView tab = (TextView) tabContainer.getChildAt(i);
                tab.setTextColor(selectTextColor);
                tab.setTextSize(selectedTextSize);
            }
        }
    }

    public void setViewPager(ViewPager pager, ArrayList<BoardTagPerson> tags) {
        this.viewPager = pager;
        this.tags = tags;
        // An out-of-range index, for example 3 with only two tags, falls back to 0 so that
        // building and restyling tabs point at a real child.
        if (selectedIndex >= tags.size()) {
            selectedIndex = 0;
        }
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        populateTabs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabContainer.getChildCount() == 0) {
            return;
        }

        final View currentTab = (TextView) tabContainer.getChildAt(currentPosition);
        float lineX;
        // While scrolling, interpolate the indicator centre between the current and the next tab
        if (positionOffset > 0f && currentPosition < tabContainer.getChildCount() - 1) {
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            float nextX = nextTab.getLeft();
            float currentX = currentTab.getLeft();
            lineX = nextX * positionOffset + currentX * (1f - positionOffset);
            float nextTabWidth = positionOffset * nextTab.getMeasuredWidth() / 2f;
            float currentItemWidth = (1f - positionOffset) * currentTab.getMeasuredWidth() / 2f;
            lineX = lineX + nextTabWidth + currentItemWidth - indicatorWidth / 2;
        } else {
            lineX = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - indicatorWidth / 2;
        }
        indicatorRect.left = lineX;
        indicatorRect.right = indicatorRect.left + indicatorWidth;
        // The indicator sits bottomOffset above the bottom edge of the view, indicatorHeight tall.
        indicatorRect.top = getMeasuredHeight() - indicatorHeight - bottomOffset;
        indicatorRect.bottom = getMeasuredHeight() - bottomOffset;
        // A null source rectangle scales the whole bitmap into the rectangle, and the paint's
        // alpha from setBottomLineColor fades it.
        canvas.drawBitmap(indicatorBitmap, null, indicatorRect, paint);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scroll callbacks can arrive before any tabs are built; this guard skips them.
            if (tabContainer.getChildCount() <= 0) {
                return;
            }
            currentPosition = position;
            PagerSlidTab.this.positionOffset = positionOffset;
            // The offset in pixels is taken from the preceding tab's width, not from the page width.
            scrollToPosition(position, (int) (positionOffset * tabContainer.getChildAt(Math.max(position - 1, 0)).getWidth()));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles the tabs only; the indicator follows the scroll callbacks instead.
            updateTabStyles(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private class TabClickListener implements OnClickListener {

        int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectTab(position);
        }
    }

    /**
     * animRate from 0 to 1 maps linearly to an alpha from 0 to 255; for example, 0.5 gives 127
     * after truncation.
     */
    public void setBottomLineColor(float animRate) {
        paint.setAlpha((int) (animRate * 255));
        postInvalidate();
    }

    /**
     * Recolours every tab except the selected one; tabs built later also read the stored value.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i = 0, cCount = tabContainer.getChildCount(); i < cCount; i++) {
            if (i != selectedIndex) {
                TextView tab = (TextView) tabContainer.getChildAt(i);
                tab.setTextColor(textColor);
            }
        }
    }

    /**
     * The scroll offset picks this up at once, but tab padding only changes when the tabs are next
     * built.
     */
    public void setDefaultTextPadding(int defaultTextPadding) {
        this.defaultTextPadding = defaultTextPadding;
    }

    /**
     * Takes effect on the next updateTabStyles call; the current tab colours and indicator bitmap
     * are left unchanged.
     */
    public void setNeedExtraDeal(boolean needExtraDeal) {
        this.needExtraDeal = needExtraDeal;
    }


    /**
     * Only the selected tab is recoloured; its size and bold flag stay as they are.
     */
    public void setSelectTextColor(int selectTextColor) {
        this.selectedTextColor = selectTextColor;
        for (int i = 0, cCount = tabContainer.getChildCount(); i < cCount; i++) {
            if (i == selectedIndex) {
                TextView tab = (TextView) tabContainer.getChildAt(i);
                tab.setTextColor(selectTextColor);
            }
        }
    }

    /**
     * Only stored; tabs pick it up when built or when they next lose selection.
     */
    public void setTextSize(int textSize) {
        this.unselectedTextSize = textSize;
    }
}
