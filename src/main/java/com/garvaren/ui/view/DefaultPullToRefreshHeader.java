/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows a Lottie animation inside
 * an inflated layout. The constructor loads the animation and parks it at its first frame.
 * onStateChanged plays it while the user pulls down or while refreshing, and rewinds it on None
 * and RefreshFinish. The primary colour starts white and is handed to the kernel as the header
 * background once onInitialized supplies the kernel, and again whenever setPrimaryColors changes
 * it after that.
 */
package com.garvaren.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.garvaren.ui.R;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class DefaultPullToRefreshHeader extends SimpleComponent implements RefreshHeader {

    protected int primaryColor = 0;
    protected RefreshKernel refreshKernel;

    private Context context;

    private LottieAnimationView animationView;
    private RelativeLayout headerLayout;

    public DefaultPullToRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultPullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        this.context = context;
        setGravity(Gravity.CENTER);
        primaryColor = Color.WHITE;

        // Passing this as the parent with attach set to false lets the root's layout params be
        // built for this view; the layout is attached explicitly by addView below.
        headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_base_header, this, false);

        animationView = headerLayout.findViewById(R.id.headers_image);
        animationView.setAnimation("lottie/pull_to_refresh.json");
        // Cancelling and rewinding leaves the header on frame zero until a pull starts.
        animationView.cancelAnimation();
        animationView.setProgress(0);
        addView(headerLayout);
        setMinimumHeight(SmartUtil.dp2px(60f));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        // The kernel only exists from this point on, so a colour given to setPrimaryColors earlier
        // is only stored, and this call is what applies it.
        refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int firstpt, int height) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The returned value is the delay in milliseconds the layout waits after a finish before
        // closing the header, here half a second.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState state, RefreshState newState) {
        // Only these four target states are handled; any other state, such as ReleaseToRefresh,
        // leaves the animation as it is.
        switch (newState) {
            case None:
                animationView.cancelAnimation();
                animationView.setProgress(0f);
                break;
            case PullDownToRefresh:
                animationView.playAnimation();
                break;
            case Refreshing:
                animationView.playAnimation();
                break;
            case RefreshFinish:
                animationView.cancelAnimation();
                animationView.setProgress(0f);
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int maxDragHeight, int refreshHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int firstpt, int height) {

    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the pulled content.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // An empty argument list leaves the colour unchanged, and only the first colour is used.
        if (colors.length > 0) {
            primaryColor = colors[0];
            if (refreshKernel != null) {
                refreshKernel.requestDrawBackgroundFor(this, primaryColor);
            }
        }
    }
}
