/*
 * Shows a three-column grid of same-style templates. initData asks the shared view model to load
 * them, and when the view model's state becomes 11 the adapter receives getSameStyleList(). The
 * isFromUnity intent flag, false by default, is handed to the adapter. Each DownloadResultEvent
 * redraws the grid, and the EventBus registration made in initView is undone in onDestroy.
 */
package com.garvaren.ui.activity.card;

import app.util.StatusBarUtil;
import app.binding.CommentListBinding;
import app.ui.adapter.TakeSameStyleAdapter;
import app.viewmodel.UserCardViewModel;
import app.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.garvaren.domain.event.DownloadResultEvent;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

@SuppressLint("SetTextI18n")
public class CardTakeSameStyleActivity extends BaseActivity<CommentListBinding> {
    private UserCardViewModel viewModel;
    private TakeSameStyleAdapter adapter;

    /**
     * Only status 11 refills the list; every other value is ignored.
     */
    private void onStatusChanged(Integer status) {
        if (status == 11) {
            adapter.setItems(viewModel.getSameStyleList());
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    @Override
    protected void initObserver() {
        viewModel.getStateLiveData().observe(this, this::onStatusChanged);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarView(this, null);
        StatusBarUtil.setLightMode(this, true);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        ((GridLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
        getBinding().listView.setLayoutManager(mLayoutManager);
        // isFromUnity defaults to false when the launching intent lacks it.
        adapter = new TakeSameStyleAdapter(this, getIntent().getBooleanExtra("isFromUnity", false));
        getBinding().listView.setAdapter(adapter);
        getBinding().divider.setOnClickListener(v -> onCloseClicked(v));
    }

    /** A template's resources finished downloading: its card no longer asks the user to wait. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadResult(DownloadResultEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        // 5 为绑定变量 id
        return new BindingConfig(R.layout.activity_card_take_same_style, 5, viewModel = getViewModel(UserCardViewModel.class));
    }

    @Override
    protected void initData() {
        // The loaded list arrives through the state observer rather than as a return value.
        viewModel.loadSameStyles();
    }
}
