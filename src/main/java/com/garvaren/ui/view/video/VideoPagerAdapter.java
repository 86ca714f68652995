package com.garvaren.ui.view.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvaren.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the vertical video feed. Each page view carries its ViewHolder as tag, so the screen
 * finds the page of a position among the pager's children and attaches its one player there.
 */
public class VideoPagerAdapter extends PagerAdapter {

    public static class ViewHolder {
        public int position;
        public FrameLayout playerContainer;
        public TikTokView controllerView;
        public View followButton;
        public View praiseIcon;
        public TextView praiseCount;
        public View commentIcon;
        public TextView commentCount;
        TiktokBean item;

        ViewHolder(View view) {
            playerContainer = view.findViewById(R.id.fl_video_container);
            followButton = view.findViewById(R.id.v_add_follow);
            praiseIcon = view.findViewById(R.id.iv_praise);
            praiseCount = view.findViewById(R.id.tv_praise_num);
            commentIcon = view.findViewById(R.id.v_comment);
            commentCount = view.findViewById(R.id.tv_comment_count);
            controllerView = view.findViewById(R.id.tiktok_View);
        }
    }

    private final ArrayList<TiktokBean> items = new ArrayList<>();

    public void setData(List<TiktokBean> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<TiktokBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<TiktokBean> getItems() {
        return items;
    }

    public TiktokBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_pager, container, false);
        ViewHolder holder = new ViewHolder(view);
        holder.position = position;
        TiktokBean item = items.get(position);
        holder.item = item;
        holder.followButton.setVisibility(item.following == 0 ? View.VISIBLE : View.GONE);
        holder.praiseIcon.setBackgroundResource(item.hasPraised ? R.drawable.icon_video_praised : R.drawable.icon_video_praise);
        holder.praiseCount.setText("" + item.praisesCount);
        holder.commentCount.setText("" + item.commentsCount);
        view.setTag(holder);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A page keeps its view (and the player in it) while it still shows the item at its position;
     * the screen updates such a page itself. Pages whose item was replaced, as by a refresh, are
     * rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        ViewHolder holder = (ViewHolder) ((View) object).getTag();
        return holder.position < items.size() && items.get(holder.position) == holder.item ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
