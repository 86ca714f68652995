/*
 * Shows a three-column grid of cards, each a rounded-corner thumbnail with a caption, filled from
 * the list passed to setItems. Each holder sizes its cover from the screen width when it is
 * created. A tap does not open the item; it shows a short toast, and only while TaskRegistry
 * reports pending items.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvaren.domain.bean.TakeSameStyleInfo;
import com.garvaren.manager.ImageLoader;
import com.garvaren.manager.TaskRegistry;
import com.garvaren.ui.R;
import core.AppContext;
import app.util.AppHelper;

import java.util.ArrayList;

public class TakeSameStyleAdapter extends RecyclerView.Adapter<TakeSameStyleAdapter.TakeSameStyleHolder> {
    private final LayoutInflater inflater;
    /**
     * Replaced as a whole by setItems.
     */
    ArrayList<TakeSameStyleInfo> items = new ArrayList<>();
    private boolean loading;
    private final Context context;

    public TakeSameStyleAdapter(Context context, boolean loading) {
        this.context = context;
        this.loading = loading;
        this.inflater = LayoutInflater.from(context);
    }

    public class TakeSameStyleHolder extends RecyclerView.ViewHolder {
        public ImageView coverImageView;
        public TextView nameView;

        public TakeSameStyleHolder(View itemView) {
            super(itemView);
            this.coverImageView = (ImageView) itemView.findViewById(R.id.iv_img);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            // Three columns; cover height follows a 105 : 188.5 width-to-height ratio
            float tempHeight = (int) ((AppHelper.getScreenWidth() - SizeUtils.dp2px(36.0f)) / 3.0f) / 105.0f;
            // The cover's parent in item_card_same_style must be a RelativeLayout, or this cast
            // throws. The params object is edited in place before the view is first laid out.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImageView.getLayoutParams();
            // Example: a 1080 px screen at density 3 turns 36 dp into 108 px. Then (1080 − 108) /
            // 3 = 324 after truncation, 324 / 105 ≈ 3.086, and times 188.5 that is about 581.7,
            // stored as 581.
            params.height = (int) (tempHeight * 188.5f);
        }
    }

    @Override
    public TakeSameStyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TakeSameStyleHolder(this.inflater.inflate(R.layout.item_card_same_style, parent, false));
    }

    @Override
    public void onBindViewHolder(TakeSameStyleHolder holder, int position) {
        TakeSameStyleInfo item = this.items.get(position);
        // The 10 dp corner radius is converted to pixels before loading.
        ImageLoader.loadRoundedCornersImage(this.context, item.getThumbUrl(), SizeUtils.dp2px(10.0f), holder.coverImageView);
        holder.nameView.setText(item.getText());
        holder.itemView.setOnClickListener(v -> showDownloadingToast(v));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<TakeSameStyleInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Shows the please-wait-while-downloading toast only when TaskRegistry.hasItems() is true;
     * otherwise the tap has no effect.
     */
    private static void showDownloadingToast(View view) {
        if(TaskRegistry.hasItems()){
            ToastUtils.showShort("资源下载中请稍后!");
        }
    }
}
