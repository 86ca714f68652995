package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.bean.ShortPlayInfo;
import com.garvaren.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the short-play check rows: title rows and one row per player; rows marked not visible are
 * hidden.
 */
public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayViewHolder> {

    public static class PlayViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public PlayViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
        }
    }

    private final List<ShortPlayInfo> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public PlayListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ShortPlayInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public PlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayViewHolder(inflater.inflate(R.layout.item_short_play_info, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayViewHolder holder, int position) {
        ShortPlayInfo info = items.get(position);
        holder.titleText.setText(info.getTitle());
        holder.itemView.setVisibility(info.isTitle() || info.isVisible() ? View.VISIBLE : View.GONE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                info.isTitle() || info.isVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
