/*
 * Shows the user's growth score against the score needed for the next level, draws a bar whose
 * width follows that ratio, and lists tasks below it. createViewModelConfig fetches the
 * ProfileViewModel, and every other hook reads that field, so it must run before them. initData
 * asks the view model to load level info. The LiveData observer then redraws the texts, the bar
 * and the task list once the state reaches 1. The task adapter gets a callback that closes every
 * CardActivity on the activity stack and then this screen.
 */
package com.garvaren.ui.activity.edit;

import app.util.AppHelper;
import app.util.StatusBarUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseActivity;
import app.binding.ContentListBinding;
import app.ui.adapter.TaskAdapter;
import app.viewmodel.ProfileViewModel;

import com.garvaren.manager.ImageLoader;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;
import com.garvaren.ui.activity.card.CardActivity;

@SuppressLint("SetTextI18n")
public class GrowthValueActivity extends BaseActivity<ContentListBinding> {


    private ProfileViewModel viewModel;
    private TaskAdapter adapter;

    /**
     * Only state 1 updates anything; any other state leaves the views as they were.
     */
    private void updateProgress(Integer state) {
        if (state == 1) {
            getBinding().thirdText.setText(viewModel.levelInfo.getScore() + "");
            getBinding().secondText.setText(viewModel.levelInfo.getScoreUp() + "");
            // Multiplying by 1f forces float division, so a score below the target gives a
            // fraction rather than 0. For example, score 30 and target 120 give 0.25, and the bar
            // becomes a quarter of the screen width minus 50dp.
            float result = viewModel.levelInfo.getScore() * 1f / viewModel.levelInfo.getScoreUp();
            float widthImg = AppHelper.getScreenWidth() - com.blankj.utilcode.util.SizeUtils.dp2px(50f);
            RelativeLayout.LayoutParams sb2 = (RelativeLayout.LayoutParams) getBinding().bgView.getLayoutParams();
            sb2.width = (int) (widthImg * result);
            getBinding().bgView.setLayoutParams(sb2);
            adapter.setTasks(viewModel.taskItems);
        }
    }

    /**
     * Passed to TaskAdapter as its callback. It walks the inherited activityStack by index,
     * finishes each CardActivity, and then finishes this activity.
     */
    private void finishAllCards() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (activityStack.get(i) instanceof CardActivity) {
                activityStack.get(i).finish();
            }
        }
        GrowthValueActivity.this.finish();
    }

    /**
     * Acts only for a view whose id is v_nav_left; a click from any other id falls into default
     * and does nothing.
     */
    private class NavLeftClickListener implements View.OnClickListener {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_nav_left:
                    GrowthValueActivity.this.setResult(Activity.RESULT_CANCELED);
                    GrowthValueActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        GrowthValueActivity.NavLeftClickListener clickListener = new GrowthValueActivity.NavLeftClickListener();
        getBinding().dividerView.setOnClickListener(clickListener);
    }

    @Override
    protected void initObserver() {
        viewModel.getStateLiveData().observe(this, this::updateProgress);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTranslucent(this, null);
        ImageLoader.loadCircleImageFromView(viewModel.getCurrentUser().avatar, getBinding().imageView);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before the observer delivers state 1, because updateProgress
        // calls adapter.setTasks.
        adapter = new TaskAdapter(this, this::finishAllCards);
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        viewModel = getViewModel(ProfileViewModel.class);
        return new BindingConfig(R.layout.activity_growth_value, 26, viewModel);
    }

    @Override
    protected void initData() {
        viewModel.loadLevelInfo();
    }

}
