/*
 * Lists the user's own published cards as grid tiles, each with a cover, title, publish time,
 * praise count and share button. A cover tap logs an analytics event and opens the card's video,
 * with the logged-in user's avatar and nickname copied onto the item. A praise tap hands the
 * toggled state to the view model and leaves the item unchanged here. The share button opens a
 * dialog whose buttons map to share-type codes passed to ShareDispatcher, which needs the
 * adapter's context to be an Activity.
 */
package app.ui.adapter;

import app.util.AppHelper;
import app.util.TimeFormat;
import app.util.UserPrefs;
import app.viewmodel.DynamicPraiseViewModel;
import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.manager.AppNavigator;
import com.garvaren.manager.ImageLoader;
import com.garvaren.ui.R;
import com.garvaren.ui.view.RCRelativeLayout;

import java.util.ArrayList;

import app.dialog.ClickHelper;
import core.AppContext;
import app.activityresult.AppConfig;
import app.activityresult.ShareDispatcher;
import app.share.AuthParams;
import app.share.ShareCallback;

/**
 * 我的时光
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<CardItemListInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Inner rather than static because the constructor reads the adapter's context.
     */
    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;
        public TextView titleText;
        public ImageView bottomView;
        public RCRelativeLayout background;
        public TextView praiseCountText;
        public ImageView cover;
        public View shareButton;
        public ImageView praiseIcon;

        public TimelineViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_img);
            praiseIcon = view.findViewById(R.id.iv_praise);
            titleText = view.findViewById(R.id.tv_name);
            timeText = view.findViewById(R.id.tv_time);
            praiseCountText = view.findViewById(R.id.tv_praise_num);
            shareButton = view.findViewById(R.id.iv_share);
            background = view.findViewById(R.id.rc_bg);
            bottomView = view.findViewById(R.id.v_card_bottom);
            // The rounded bottom image is loaded once per holder, because it does not depend on
            // the bound item.
            ImageLoader.loadResourceRoundedImage(context, R.drawable.card_item_bg2, SizeUtils.dp2px(10f), bottomView);
            // Two columns across the screen width minus 40dp, with the cover at a 167:217
            // width-to-height ratio. For example, 1080 px at density 3 gives (1080 - 120) / 2 =
            // 480 px wide and 480 / 167 * 217 ≈ 623 px tall.
            int childItemWidth = (int) ((AppHelper.getScreenWidth() - SizeUtils.dp2px(40f)) / 2f);
            int childItemHeight = (int) (childItemWidth / 167f * 217f);
            // The cast requires the cover's parent to be a RelativeLayout; only the height is
            // changed here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            layoutParams.height = childItemHeight;
            // The card background is the cover height plus 55dp, for example 623 + 165 = 788 px at
            // density 3.
            background.getLayoutParams().height = childItemHeight + SizeUtils.dp2px(55f);
        }
    }

    private final Context context;
    private final LayoutInflater inflater;
    private DynamicPraiseViewModel presenter;
    /**
     * Kept so the cancel branch of the dialog's click handler can dismiss it; each share tap
     * replaces it with a new dialog.
     */
    private Dialog shareDialog;
    ArrayList<CardItemListInfo> items = new ArrayList<>();
    /**
     * Read once at construction, so a later login change is not seen by this adapter.
     */
    private LoginResultInfo loginInfo;

    public TimelineAdapter(Context context, DynamicPraiseViewModel presenter) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.presenter = presenter;
        loginInfo = UserPrefs.getLoginInfo();
    }

    /**
     * 创建分享内容参数
     *
     * @param title 标题
     * @param url   url地址
     * @return 分享参数
     */
    private AuthParams buildShareContent(String title, String url) {
        // The title goes into both appId and appKey, the content url into sign and
        // AppConfig.iconUrl into nonce; share hands this object to ShareDispatcher.
        AuthParams params = new AuthParams();
        params.appId = title;
        params.appKey = title;
        params.sign = url;
        params.nonce = AppConfig.iconUrl;
        return params;
    }

    /**
     * 点击封面
     *
     * @param info  对象信息
     * @param view  试图
     */
    private void onAvatarClick(CardItemListInfo info, View view) {
        String name = "VCRPag";
        // The event is logged before the fast-click check, so throttled taps are still counted,
        // unlike onPraiseClick, which checks first.
        EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                .withCategory("ViewPerwork")
                .withPage(name)
                .withAction("View")
                .withType(EventType.Click)
                .build());
        if (AppHelper.isFastClick()) {
            return;
        }
        // Mutates the shared list item in place, so the entry keeps the avatar and nickname after
        // the video screen opens.
        info.setAvatar(loginInfo.avatar);
        info.setNickName(loginInfo.nickname);
        AppNavigator.openCardVideo(context, info, true);
    }

    /**
     * 点击分享
     *
     * @param info  对象信息
     * @param view  视图窗口
     */
    private void onShareClick(CardItemListInfo info, View view) {
        showShareDialog(info);
    }

    /**
     * 点击点赞
     *
     * @param info  对象群信息
     * @param view  视图信息
     */
    private void onPraiseClick(CardItemListInfo info, View view) {
        if (AppHelper.isFastClick()) {
            return;
        }
        String name = "VCRPag";
        EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                .withCategory("ViewPerwork")
                .withPage(name)
                .withAction("Like")
                .withType(EventType.Interact)
                .build());
        // Sends the opposite of the current state. The item's flag and count are not touched here,
        // so the row changes only when new items are set.
        boolean isPraised = !info.isHasPraised();
        this.presenter.praiseContent(isPraised, info.getId());
    }

    /**
     * @param type 分享类型
     * @param info 对象信息
     */
    private void share(int type, CardItemListInfo info) {
        AuthParams params = buildShareContent(info.getTitle(), info.getContentUrl());
        // The cast requires the adapter to be built with an Activity context; any other Context
        // throws ClassCastException.
        ShareCallback reqListener = new ShareCallback((Activity) context);
        ShareDispatcher.shareContent(type, 100003, context, params, reqListener);
    }

    private void showShareDialog(CardItemListInfo info) {
        shareDialog = ClickHelper.showShareDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isFastClick()) {
                    return;
                }

                int id = v.getId();
                // Each share button maps to a numeric share type for share. The share branches
                // leave the dialog open; only the cancel button dismisses it here.
                if (id == R.id.share_wx) {
                    share(2, info);
                } else if (id == R.id.share_wxf) {
                    share(22, info);
                } else if (id == R.id.share_qq) {
                    share(1, info);
                } else if (id == R.id.share_qzone) {
                    share(11, info);
                } else if (id == R.id.tv_cancel) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        CardItemListInfo info = items.get(position);
        // Listeners are rebound on every bind so they capture this position's item, not the item a
        // recycled holder showed last.
        holder.cover.setOnClickListener(v -> onAvatarClick(info, v));
        ImageLoader.loadRoundedCornersImage(context, info.getThumbUrl(), SizeUtils.dp2px(10f), holder.cover);
        holder.titleText.setText(info.getTitle());
        holder.shareButton.setOnClickListener(v -> onShareClick(info, v));
        holder.timeText.setText(TimeFormat.formatTime(info.getPublishTimestamp()));
        // Appending an empty string passes the count as text; setText with a bare int would be
        // read as a string resource id.
        holder.praiseCountText.setText(info.getPraisesCount() + "");
        holder.praiseIcon.setImageResource(info.isHasPraised() ? R.drawable.icon_praised : R.drawable.icon_praise);
        holder.praiseIcon.setOnClickListener(v -> onPraiseClick(info, v));
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_my_time, parent, false);
        return new TimelineViewHolder(view);
    }
}
