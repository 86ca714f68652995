/*
 * Shows card items from DynamicPraiseViewModel in a two-column grid through TimelineAdapter.
 * initData asks for a load; the praise LiveData then drives onStateChanged, where states 3 or 4
 * start another load and state 2 hands the cards to the adapter. With no cards, shareIcon is shown
 * instead of the list. Activity results go to ShareDispatcher, and the back button closes the
 * screen.
 */
package com.garvaren.ui.activity.loading;

import app.util.AppHelper;
import app.util.StatusBarUtil;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.ui.adapter.TimelineAdapter;

import app.binding.ImmersiveListBindingBase;

import java.util.ArrayList;

import app.viewmodel.DynamicPraiseViewModel;

import app.base.BaseActivity;

import app.activityresult.ShareDispatcher;

public class MyTimeActivity extends BaseActivity<ImmersiveListBindingBase> implements View.OnClickListener {
    private DynamicPraiseViewModel viewModel;
    private TimelineAdapter adapter;


    /**
     * States other than 2, 3 and 4 are ignored. Because 3 and 4 trigger a new load, each of them
     * leads to another round of state changes.
     */
    private void onStateChanged(Integer state) {
        if (state == 3 || state == 4) {
            viewModel.loadDynamicContents();
        } else if (state == 2) {
            ArrayList<CardItemListInfo> items = viewModel.getCardItems();
            // The adapter gets the list before visibility changes, so it holds the latest items
            // even when the list is hidden.
            adapter.setItems(items);
            // For example, zero items hide recyclerView and show shareIcon, and one or more items
            // do the reverse.
            if (items.size() > 0) {
                getBinding().recyclerView.setVisibility(View.VISIBLE);
                getBinding().shareIcon.setVisibility(View.GONE);
            } else {
                getBinding().recyclerView.setVisibility(View.GONE);
                getBinding().shareIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListener() {
        getBinding().actionButton.setOnClickListener(this);
    }

    @Override
    protected void initObserver() {
        viewModel.getPraiseLive().observe(this, this::onStateChanged);
    }

    @Override
    protected void initView() {
        getBinding().statusBar.setVisibility(View.VISIBLE);
        StatusBarUtil.setTransparentStatusBar(this,null);
        // The status bar colour is set only where StatusBarUtil reports support; otherwise only
        // the transparent bar applies.
        if (StatusBarUtil.isSupported()) {
            StatusBarUtil.setStatusBarColor(this, getBinding().statusBar, R.color.WhiteColor, true);
        }


        RecyclerView rv = getBinding().recyclerView;
        // 使用2列网格布局，竖向排列
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // The adapter also gets the view model, so item actions can call back into it.
        adapter = new TimelineAdapter(this, viewModel);
        rv.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        viewModel.loadDynamicContents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded after super so that share flows started from this screen get them.
        ShareDispatcher.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The fast-click check comes before the id check, so any rapid repeat click is dropped,
        // whatever the view.
        if (AppHelper.isFastClick()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.btn_nav_left) {
            finish();
        }
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        // viewModel is assigned only here, and initView, initObserver and initData all use it, so
        // this must run before them.
        viewModel = getViewModel(DynamicPraiseViewModel.class);
        return new BindingConfig(R.layout.activity_my_time, 47, viewModel);
    }

}
