/*
 * Builds the friend panel: it inflates its layout, puts an address-book page into a ViewPager
 * whose tab strip is a MagicIndicator CommonNavigator, and switches between that pager and detail
 * views (interaction list, intimacy view, subtitle bar). Address-book clicks and removals are
 * relayed to an outer FriendDialogCallBack set through setDialogCallBack, and each relay is
 * skipped while that callback is null. The back button picks what to restore from displayMode,
 * currentTab and whether the intimacy view is visible. The shared pages list sizes both the pager
 * adapter and the navigator adapter, so the tab count and the page count come from the same
 * source.
 */
package com.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.domain.UnityFriendListInfo;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;
import com.view.TabTitleView;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class FriendView extends RelativeLayout {
    private View backButton;
    private TextView subTitle;
    private RelativeLayout subTitleLayout;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private IntimacyView intimacyView;
    private AddressBookView addressBookView;
    private InteractionView interactionView;
    private RelativeLayout levelUpLayout;

    /**
     * Backing list for both FriendPagerAdapter and the navigator adapter. Each entry is a
     * long-lived view that the pager adds and removes but never recreates.
     */
    private final ArrayList<View> pages = new ArrayList<>();

    /**
     * Read by onBackClick: while the intimacy view is visible, TOP_CHAT (or null) leaves the
     * layout untouched, and ADDRESS_BOOK or CHAT_MENU restore the default layout.
     */
    private FriendTab currentTab;
    /**
     * Starts at 0. Only the value 3 changes back handling: the layout is reset and this whole view
     * is hidden.
     */
    private int displayMode = 0;
    /**
     * May be null. Every use goes through getDialogCallBack followed by a null check.
     */
    private FriendDialogCallBack dialogCallBack;

    public FriendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDialogCallBack(FriendDialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    public FriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the inflated children become children of this view. Every
        // findViewById below depends on this line running first.
        LayoutInflater.from(getContext()).inflate(R.layout.unity_dialog_frient, this, true);

        // Giving these background areas click listeners makes them clickable, so taps stop here
        // instead of reaching views underneath. Two of them also send a message to the Unity
        // player.
        findViewById(R.id.v_top_blank).setOnClickListener(FriendView::onTopBlankClicked);
        findViewById(R.id.rl_friend_content).setOnClickListener(FriendView::onContentClicked);
        findViewById(R.id.rl_friend_view).setOnClickListener(FriendView::onFriendViewClicked);

        subTitle = findViewById(R.id.tv_sub_title);
        backButton = findViewById(R.id.iv_back);
        subTitleLayout = findViewById(R.id.rl_sub_title);

        // Created in code and shown only through the pager, which adds it to the container in
        // instantiateItem as page 0.
        addressBookView = new AddressBookView(context);
        // Address-book actions: click and remove go to the outer callback (remove passes only the
        // uid), long click goes to onFriendInfoClick, and add asks showTab for ADDRESS_BOOK.
        addressBookView.setCallBack(new AddressBookView.FriendActionCallback() {
            @Override
            public void onFriendClick(UnityFriendListInfo.FriendInfo friendInfo) {
                FriendDialogCallBack callBack = getDialogCallBack();
                if (callBack != null) {
                    callBack.onFriendClick(friendInfo);
                }
            }

            @Override
            public void onFriendLongClick(UnityFriendListInfo.FriendInfo friendInfo) {
                onFriendInfoClick(friendInfo);
            }

            @Override
            public void onFriendAdd(UnityFriendListInfo.FriendInfo friendInfo) {
                // 跳转通讯录
                showTab(FriendTab.ADDRESS_BOOK);
            }

            @Override
            public void onFriendRemove(UnityFriendListInfo.FriendInfo friendInfo) {
                FriendDialogCallBack callBack = getDialogCallBack();
                // friendInfo must be non-null, because its uid is read before the callback null
                // check.
                String uid = friendInfo.uid;
                if (callBack != null) {
                    callBack.onFriendRemove(uid);
                }
            }
        });
        interactionView = findViewById(R.id.it_view);
        intimacyView = findViewById(R.id.intimacy_view);
        levelUpLayout = findViewById(R.id.rl_level_up);
        // Closing the level-up overlay also calls performClick on v_level_bg, so onLevelBgClick
        // runs and asks showTab for TOP_CHAT.
        levelUpLayout.setOnClickListener(this::onLevelUpClose);

        pages.clear();
        // Page 0 is the address book. The pager and the tab strip both read their count from
        // pages.
        pages.add(addressBookView);

        // Tab titles by page index. getTitleView calls tabNames.get(index) for every index below
        // pages.size(), so this list must have at least as many entries as pages.
        ArrayList<String> tabNames = new ArrayList<>();
        tabNames.add("通讯录");
        tabNames.add("聊天");

        viewPager = findViewById(R.id.vp_dialog_friend);
        viewPager.setAdapter(new FriendPagerAdapter());
        // Keeps up to three pages on each side of the current one attached, so swiping does not
        // trigger destroyItem and instantiateItem for nearby pages.
        viewPager.setOffscreenPageLimit(3);

        indicator = findViewById(R.id.pst);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode makes the titles share the indicator's width instead of scrolling
        // horizontally.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                TabTitleView simplePagerTitleView = new TabTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1C2850"));
                simplePagerTitleView.setText(tabNames.get(index));
                simplePagerTitleView.setTextSize(16);
                // A title tap only moves the pager. The indicator then follows through the pager's
                // page-change callbacks.
                simplePagerTitleView.setOnClickListener(v -> onTabClick(index, v));
                return simplePagerTitleView;
            }

            private void onTabClick(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(UIUtil.dip2px(context, -1));
                indicator.setMode(2);
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        // bind ties the indicator to page changes on viewPager. The listener below additionally
        // forwards each pager event to the indicator unchanged.
        ViewPagerHelper.bind(indicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                indicator.onPageScrolled(arg0, arg1, arg2);
            }

            @Override
            public void onPageSelected(int arg0) {
                indicator.onPageSelected(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                indicator.onPageScrollStateChanged(arg0);
            }
        });

        backButton.setOnClickListener(this::onBackClick);
        findViewById(R.id.v_level_bg).setOnClickListener(this::onLevelBgClick);

        findViewById(R.id.tv_user_name).setOnClickListener(FriendView::onUserNameClick);
        findViewById(R.id.v_chat_more).setOnClickListener(FriendView::onChatMoreClick);
        findViewById(R.id.v_add_follow).setOnClickListener(FriendView::onAddFollowClick);
    }

    private FriendDialogCallBack getDialogCallBack() {
        return dialogCallBack;
    }

    private static void onFriendViewClicked(View view) {

    }

    private void onLevelUpClose(View view) {
        levelUpLayout.setVisibility(GONE);
        findViewById(R.id.v_level_bg).performClick();
    }

    /**
     * In displayMode 3, restores the tab strip and pager and then hides this whole view.
     * Otherwise: if the intimacy view is visible, ADDRESS_BOOK reloads the address list and
     * restores the default layout, CHAT_MENU only restores it, and other tabs leave it open. If
     * the intimacy view is hidden, the default layout is restored. Finally, a pending needsRefresh
     * reloads the list once.
     */
    private void onBackClick(View view) {
        if (displayMode == 3) {
            subTitleLayout.setVisibility(GONE);
            interactionView.setVisibility(GONE);
            intimacyView.setVisibility(GONE);
            indicator.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            setVisibility(GONE);
        } else {
            if (intimacyView.getVisibility() == View.VISIBLE) {
                if (currentTab != FriendTab.TOP_CHAT) {
                    if (currentTab == FriendTab.ADDRESS_BOOK) {
                        addressBookView.getAllList();
                        showDefaultLayout();
                    } else if (currentTab == FriendTab.CHAT_MENU) {
                        showDefaultLayout();
                    }
                }
            } else {
                showDefaultLayout();
            }

            // needsRefresh is a public flag on IntimacyView. Clearing it right after the reload
            // means each setting of the flag causes exactly one reload.
            if (intimacyView.needsRefresh) {
                addressBookView.getAllList();
                intimacyView.needsRefresh = false;
            }
        }
    }

    /**
     * Default layout: subtitle bar and both detail views hidden, tab strip and pager shown. The
     * displayMode 3 branch in onBackClick repeats these same five steps before hiding this view.
     */
    private void showDefaultLayout() {
        subTitleLayout.setVisibility(GONE);
        interactionView.setVisibility(GONE);
        intimacyView.setVisibility(GONE);
        indicator.setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
    }

    private void onLevelBgClick(View view) {
        showTab(FriendTab.TOP_CHAT);
    }

    private static void onTopBlankClicked(View view) {
        // Both background taps send the identical UnitySendMessage call, to the Canvas object with
        // an empty argument.
        UnityPlayer.UnitySendMessage("Canvas", "CheckSJInputShow", "");
    }

    private static void onContentClicked(View view) {
        UnityPlayer.UnitySendMessage("Canvas", "CheckSJInputShow", "");
    }

    private static void onUserNameClick(View view) {

    }

    private static void onChatMoreClick(View view) {

    }

    private static void onAddFollowClick(View view) {
    }

    public void onFriendInfoClick(UnityFriendListInfo.FriendInfo friendInfo) {

    }

    private void showTab(FriendTab tab) {

    }

    /**
     * Tab identifiers compared in onBackClick and passed to showTab.
     */
    public enum FriendTab {
        ADDRESS_BOOK, TOP_CHAT, CHAT_MENU
    }

    /**
     * Implemented outside this view. onFriendRemove receives only the uid string. onAddClick is
     * the method InteractionView calls with a row's uid.
     */
    public interface FriendDialogCallBack {
        void onFriendClick(UnityFriendListInfo.FriendInfo friendInfo);

        void onFriendRemove(String uid);

        void onAddClick(String uid);
    }

    /**
     * Serves the views stored in pages. instantiateItem adds the stored view to the container and
     * returns that same view as the page key, so isViewFromObject is a plain identity check.
     * destroyItem detaches the view but keeps it in pages. A view must have no parent when it is
     * added, which holds because destroyItem removes it first.
     */
    public class FriendPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = pages.get(position);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }
    }

}
