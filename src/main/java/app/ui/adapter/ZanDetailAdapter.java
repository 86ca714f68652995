/*
 * Shows content items as grid tiles with a cover, text and a praise toggle, sized from the screen
 * width for three columns. Cover taps are throttled and forwarded to the item listener. Praise
 * taps call the praises endpoint directly: DELETE when already praised, POST otherwise. On success
 * the item's flag and count and the tapped holder's icon are updated. A single adapter-wide
 * loading flag allows one request at a time.
 */
package app.ui.adapter;

import app.analytics.AnalyticsEventBuilder;
import app.analytics.EventTracker;
import app.analytics.EventType;
import app.util.AppHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.domain.resp.CardItemListInfo;
import com.garvaren.manager.ImageLoader;
import com.garvaren.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

import toast.ToastUtil;
import app.http.ApiClient;
import app.http.ApiResponse;
import app.http.ResponseCallback;

/**
 * 动态列表
 */
public class ZanDetailAdapter extends RecyclerView.Adapter<ZanDetailAdapter.ZanViewHolder> {

    public static class ZanViewHolder extends RecyclerView.ViewHolder {
        public TextView noteText;
        public ImageView coverImage;
        public View praiseView;

        public ZanViewHolder(View view) {
            super(view);
            noteText = view.findViewById(R.id.tv_note);
            coverImage = view.findViewById(R.id.iv_image);
            praiseView = view.findViewById(R.id.v_zan);
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(CardItemListInfo info);
    }

    ArrayList<CardItemListInfo> items = new ArrayList<>();
    private final Context context;
    private final OnItemClickListener listener;
    private final LayoutInflater inflater;
    /**
     * Divides the usable width in calcItemWidth; it does not set up the RecyclerView's layout
     * manager.
     */
    private final int spanCount = 3;
    private final int maxCount = 9;
    /**
     * Read once in the constructor, so tile sizes do not follow later changes to the display
     * width.
     */
    private int screenWidth;
    /**
     * Shared by all rows: while any praise request is pending, praise taps on every item are
     * ignored until its callback clears the flag.
     */
    private boolean loading = false;

    public ZanDetailAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 根据宽度按比例计算显示高度
     *
     * @param itemWidth 传入宽度
     */
    private int calcItemHeight(int itemWidth) {
        // Keeps a 123:164 width-to-height ratio; a 351 px width gives 351 * 164 / 123 = 468 px.
        return (int) (itemWidth * 164f / 123f);
    }

    /**
     * 根据屏幕宽度，计算显示宽度
     */
    private int calcItemWidth() {
        int itemWidth;
        int itemPadding = SizeUtils.dp2px(9f);
        // Splits the screen width minus 9dp into three; for example, 1080 px at density 3 gives
        // (1080 - 27) / 3 = 351 px by integer division.
        itemWidth = (screenWidth - itemPadding) / spanCount;
        return itemWidth;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 点击条目
     *
     * @param info 对象信息
     * @param view 视图容器
     */
    private void onItemClick(CardItemListInfo info, View view) {
        if (AppHelper.isFastClick()) {
            return;
        }
        listener.onItemSelected(info);
    }

    /**
     * 点赞点击
     *
     * @param info      对象群
     * @param viewHolder 视图容器
     * @param view 视图窗口
     */
    private void onPraiseClick(CardItemListInfo info, ZanViewHolder viewHolder, View view) {
        String name = "PerDynamic";
        // Logged before the loading check, so taps ignored during a pending request are still
        // counted.
        EventTracker.getInstance().track(AnalyticsEventBuilder.create()
                .withCategory(name)
                .withPage("DynamicPage")
                .withAction("Like")
                .withType(EventType.Interact)
                .build());
        if (loading) {
            return;
        }
        loading = true;
        boolean isPraised = info.isHasPraised();
        long id = info.getId();
        HashMap<String, Object> params = new HashMap<>();
        // The item id fills the placeholder, and params stays empty for both the DELETE and POST
        // calls.
        String path = "/v2/dy/metaverse/dynamicspace/contents/%s/praises";
        String url = String.format(path, id + "");
        if (isPraised) {
            ApiClient.delete(url, params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int code, String msg, ApiResponse data) {
                    // On success the count drops by one but is clamped at zero, so a count of 0
                    // stays 0. On failure the server message is shown and the item is unchanged.
                    if (code == 0) {
                        info.setHasPraised(false);
                        int count = info.getPraisesCount() - 1;
                        count = count < 0 ? 0 : count;
                        info.setPraisesCount(count);
                        info.setHasPraised(false);
                        viewHolder.praiseView.setBackgroundResource(R.drawable.icon_video_praise);
                    } else {
                        ToastUtil.show(msg);
                    }
                    // Cleared whether or not the call succeeded, which allows praise taps again.
                    loading = false;
                }
            });
        } else {
            ApiClient.post(url, params).enqueue(new ResponseCallback() {
                @Override
                public void onResponse(int code, String msg, ApiResponse data) {
                    int count;
                    if (code == 0) {
                        // Example: a count of 4 becomes 5, and the icon switches to the praised
                        // drawable.
                        count = info.getPraisesCount() + 1;
                        info.setPraisesCount(count);
                        info.setHasPraised(true);
                        viewHolder.praiseView.setBackgroundResource(R.drawable.icon_video_praised);
                    } else {
                        ToastUtil.show(msg);
                    }
                    loading = false;
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ZanViewHolder holder, int position) {
        int itemWidth = calcItemWidth();
        int itemHeight = calcItemHeight(itemWidth);
        // Recycled holders get the height set again; the width is left as the layout manager gives
        // it.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null) {
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }
        CardItemListInfo info = items.get(position);
        ImageLoader.loadImageNoFade(context, info.getThumbUrl(), holder.coverImage);
        holder.coverImage.setOnClickListener(v -> onItemClick(info, v));
        holder.noteText.setText(info.getText());
        holder.praiseView.setBackgroundResource(info.isHasPraised() ? R.drawable.icon_video_praised : R.drawable.icon_video_praise);
        holder.praiseView.setOnClickListener(v -> onPraiseClick(info, holder, v));
    }

    @Override
    public ZanViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_card_zan_detail_info_new, parent, false);
        int itemWidth = calcItemWidth();
        int itemHeight = calcItemHeight(itemWidth);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view inflated without params gets full width and the computed height; otherwise only
        // the height is replaced.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        } else {
            params.height = itemHeight;
        }
        view.setLayoutParams(params);
        return new ZanViewHolder(view);
    }

    /**
     * 设置数据
     *
     * @param items 条目集合
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<CardItemListInfo> items) {
        // Keeps the caller's list by reference and redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }
}
