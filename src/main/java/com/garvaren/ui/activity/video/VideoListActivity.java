/*
 * Hosts a two-page ViewPager: page 0 is a LiveListFragment and page 1 is a RecommendFragment, with
 * a PagerSlidTab strip labelled from a two-entry BoardTagPerson list. Selecting page 0 pauses the
 * recommend player and selecting page 1 resumes its current video. A non-zero streamId extra opens
 * the screen on page 1. initView calls the application's onAppReady and finish calls its
 * setupHooks, so that pair brackets the screen's life. The back key first closes the recommend
 * comment panel if it is open.
 */
package com.garvaren.ui.activity.video;

import app.base.BaseActivity;
import app.binding.PagerTabsBinding;
import app.util.AppHelper;
import app.util.StatusBarUtil;
import app.viewmodel.PlaceholderViewModel;
import core.AppContext;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvaren.domain.bean.BoardTagPerson;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.GuDaApp;
import com.garvaren.ui.R;
import com.garvaren.ui.fragment.LiveListFragment;
import com.garvaren.ui.fragment.RecommendFragment;
import com.garvaren.ui.view.PagerSlidTab;

import java.util.ArrayList;

@SuppressLint({"SetTextI18n"})
public class VideoListActivity extends BaseActivity<PagerTabsBinding> {
    private LiveListFragment liveFragment;
    private RecommendFragment recommendFragment;
    private PlaceholderViewModel viewModel;

    // Both fragments are created in initView before this adapter is set, so getItem never returns
    // null while the pager is showing.
    public class PagerAdapter extends FragmentPagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        public PagerAdapter() {
            super(VideoListActivity.this.getSupportFragmentManager());
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Page titles come back empty; the tab labels are passed to the tab strip as the
            // BoardTagPerson list in initView.
            return "";
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return VideoListActivity.this.liveFragment;
            }
            return VideoListActivity.this.recommendFragment;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        /**
         * The recommend fragment is told about every selection, so its playback follows whether
         * page 1 is on screen.
         */
        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                VideoListActivity.this.recommendFragment.pausePlayer();
            } else {
                VideoListActivity.this.recommendFragment.playCurrentVideo();
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initListener() {
        ((PagerTabsBinding) getBinding()).navView.setOnClickListener(view -> onBackClick(view));
    }

    @Override
    public void finish() {
        ((GuDaApp) AppContext.get()).setupHooks();
        // setupHooks is called before super.finish(), so it runs on every finish, including the
        // one from the nav back click.
        super.finish();
    }

    @Override
    protected void initView() {
        ((GuDaApp) AppContext.get()).onAppReady();
        StatusBarUtil.setTransparent(this, null);
        StatusBarUtil.setLightMode(this, true);
        // Sizes the status-bar spacer to full width (-1 is MATCH_PARENT) and to the status bar
        // height, so content starts below the transparent bar.
        findViewById(R.id.v_room_list_status).setLayoutParams(new RelativeLayout.LayoutParams(-1, StatusBarUtil.getHeight()));
        this.liveFragment = new LiveListFragment();
        this.recommendFragment = (RecommendFragment) RecommendFragment.newInstance();
        PagerSlidTab pagerSlidTab = (PagerSlidTab) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        PagerAdapter pagerAdapter = new PagerAdapter();
        ArrayList<BoardTagPerson> arrayList = new ArrayList<>();
        arrayList.add(new BoardTagPerson("直播"));
        arrayList.add(new BoardTagPerson("推荐"));
        viewPager.setAdapter(pagerAdapter);
        pagerSlidTab.setDefaultTextPadding(com.blankj.utilcode.util.SizeUtils.dp2px(11.0f));
        pagerSlidTab.setTextColor(getResources().getColor(R.color.gray_99));
        pagerSlidTab.setTextSize(16);
        pagerSlidTab.setSelectedTextStyle(getResources().getColor(R.color.WhiteColor), 18);
        pagerSlidTab.setBottomLineColor(1.0f);
        pagerSlidTab.setViewPager(viewPager, arrayList);
        pagerSlidTab.setNeedExtraDeal(true);
        // A missing extra reads as the default 0, which leaves the pager on page 0.
        if (getIntent().getLongExtra("streamId", 0) != 0) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. When the keyboard is shown, default handling runs and the
        // comment panel is left as it is.
        if (i == 4) {
            if (AppHelper.isSoftKeyboardShown(this)) {
                return super.onKeyDown(i, keyEvent);
            }
            if (this.recommendFragment.isCommentPanelVisible()) {
                this.recommendFragment.hideCommentPanel();
                // Returning true consumes the key, so this back press closes only the panel and
                // not the screen.
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        this.viewModel = getViewModel(PlaceholderViewModel.class);
        return new BindingConfig(R.layout.activity_video_list, 62, this.viewModel);
    }
}
