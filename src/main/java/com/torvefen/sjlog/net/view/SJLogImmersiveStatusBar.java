package com.torvefen.sjlog.net.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torvefen.sjlog.R;

import immersive.ImmersiveUtils;

public class SJLogImmersiveStatusBar extends RelativeLayout {

  public SJLogImmersiveStatusBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLayout(context);
  }

  public SJLogImmersiveStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateLayout(context);
  }

  private void inflateLayout(Context context) {
    LayoutInflater.from(context).inflate(R.layout.sjlog_layout_immersive_title_bar_easy, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (ImmersiveUtils.isImmersiveEnabled()) {
      View statusBar = findViewById(R.id.view_immersive_title_bar);
      ViewGroup.LayoutParams lpStatusBar = statusBar.getLayoutParams();
      lpStatusBar.height = ImmersiveUtils.getStatusBarHeight(getContext());
    }
  }

}
