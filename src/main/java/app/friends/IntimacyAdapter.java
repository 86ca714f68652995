/*
 * Shows relation types as a single-choice list, where each row displays an image, a name and a
 * count text. A tap records that row as selected and redraws the list so only that row carries the
 * selection icon. It also reports through SelectionListener whether the tapped type's count
 * differs from its limit.
 */
package app.friends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.domain.UnityFriendListInfo;
import com.unity3d.player.R;

import com.garvaren.manager.ImageLoader;

import java.util.ArrayList;

public class IntimacyAdapter extends RecyclerView.Adapter<IntimacyAdapter.IntimacyViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    ArrayList<UnityFriendListInfo.RelationInfo> relations = new ArrayList<>();

    private SelectionListener listener;

    /**
     * -1 means no row is selected, so no row shows the icon until the first tap.
     */
    private int selectedPosition = -1;
    private boolean full = false;

    public IntimacyAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public interface SelectionListener {
        void onFullStateChanged(boolean full);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(IntimacyAdapter.IntimacyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UnityFriendListInfo.RelationInfo relation = relations.get(position);

        ImageLoader.loadImage(context, relation.bigImageUrl, holder.label);
        holder.typeText.setText(relation.listName);
        holder.remindText.setText(relation.countAndLimit);
        holder.selectedIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> onItemSelected(relation, position, view));
    }

    @Override
    public int getItemCount() {
        return relations.size();
    }

    @Override
    public IntimacyAdapter.IntimacyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntimacyViewHolder(inflater.inflate(R.layout.unity_intimacy_item, parent, false));
    }

    private void onItemSelected(UnityFriendListInfo.RelationInfo relation, int position, View view) {
        // countAndLimit must hold a slash, since split[1] is read. "3/5" gives ["3","5"], which
        // differ, so true is reported, while "5/5" reports false. The sides are compared as
        // strings, so "05/5" also reports true.
        String[] split = relation.countAndLimit.split("/");
        full = !split[0].equals(split[1]); // 数量未达上限时为true
        listener.onFullStateChanged(full);

        selectedPosition = position;
        // A full rebind clears the icon from the previously selected row as well as setting it on
        // the new one.
        notifyDataSetChanged();
    }

    public class IntimacyViewHolder extends RecyclerView.ViewHolder {
        public ImageView label;
        public TextView typeText;
        public TextView remindText;
        public View selectedIcon;

        public IntimacyViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.iv_label);
            typeText = itemView.findViewById(R.id.tv_type);
            remindText = itemView.findViewById(R.id.tv_remind);
            selectedIcon = itemView.findViewById(R.id.v_selected);
        }
    }
}
