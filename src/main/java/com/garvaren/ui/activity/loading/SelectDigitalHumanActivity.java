/*
 * A screen with a horizontal DigitalHumanAdapter list, whose selection callback updates
 * selectedIndex. tvName shows the guide text underlined, and it is hidden when the
 * "show.novice.guide.button" constant is "false". The view model's state LiveData is routed to
 * onEvent: 7 calls refresh and 8 closes the screen. initData clears the view model state.
 */
package com.garvaren.ui.activity.loading;

import app.util.StatusBarUtil;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.manager.ResourceLookup;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.ui.adapter.DigitalHumanAdapter;

import app.binding.ProfileTabsBinding;

import app.viewmodel.AccountViewModel;

import app.base.BaseActivity;

@SuppressLint("SetTextI18n")
public class SelectDigitalHumanActivity extends BaseActivity<ProfileTabsBinding> {
    private AccountViewModel viewModel;

    private DigitalHumanAdapter adapter;
    /**
     * The selected item; it starts at 0, so selecting item 0 first changes nothing.
     */
    private int selectedIndex = 0;

    @Override
    protected BindingConfig createViewModelConfig() {
        viewModel = getViewModel(AccountViewModel.class);
        return new BindingConfig(R.layout.activity_select_digital_human, 53, viewModel);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setTransparentStatusBar(this, null);
        StatusBarUtil.setLightStatusBar(this, true);

        SpannableString spanString = new SpannableString(getResources().getString(R.string.txt_go_new_guide));
        // The span covers the whole string, from 0 to its length, so all of the guide text is
        // underlined.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        getBinding().tvName.setText(spanString);

        LinearLayoutManager memberLayout = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        getBinding().rvList.setLayoutManager(memberLayout);
        adapter = new DigitalHumanAdapter(this, this::selectIndex);
        getBinding().rvList.setAdapter(adapter);

        // Only the exact value "false" hides the link; any other value leaves it visible.
        if(ResourceLookup.getConstant("show.novice.guide.button").equals("false")){
            getBinding().tvName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The parent's initData runs first, then the view model's state is cleared.
        viewModel.clearState();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The handlers are static method references, so they cannot reach the activity's fields.
        getBinding().tvLabel.setOnClickListener(SelectDigitalHumanActivity::onGuideClick);
        getBinding().tvName.setOnClickListener(SelectDigitalHumanActivity::onSkipClick);
    }

    private void onEvent(Integer event) {
        // Integer.equals with a boxed int literal; any value other than 7 or 8 is ignored.
        if (event.equals(7)) {
            refresh();
        } else if (event.equals(8)) {
            finish();
        }
    }

    @Override
    protected void initObserver() {
        viewModel.getStateLiveData().observe(this, this::onEvent);
    }

    private void selectIndex(int idx) {
        // Selecting the item that is already selected returns early and skips the refresh.
        if (idx == selectedIndex) {
            return;
        }
        selectedIndex = idx;
        refresh();
    }

    private void refresh() {


    }

    private static void onGuideClick(View v) {

    }

    private static void onSkipClick(View v) {

    }
}
