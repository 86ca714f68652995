/*
 * Shows a row of circular avatar choices, marks one as selected with a cover view, and reports
 * each choice to the OnAvatarPickListener given at construction. When showAddItem is set, index 0
 * is an add tile. Tapping it asks for confirmation and opens a cropping gallery, and the cropped
 * image is then kept at index 1 and selected. setAvatars loads the list and restores the selection
 * whose id matches selectedId; every later change comes from clicks handled inside the adapter.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.domain.bean.AvatarUploadBean;
import com.garvaren.manager.ImageLoader;
import com.garvaren.manager.PictureSelectorHelper;
import com.garvaren.ui.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import common.StringUtil2;

import java.util.ArrayList;

public class AvatarUploadAdapter extends RecyclerView.Adapter<AvatarUploadAdapter.AvatarUploadHolder> {
    private final boolean showAddItem;
    private final LayoutInflater inflater;
    /**
     * Package-private, and replaced as a whole by setAvatars and by the first gallery pick, so a
     * reference to the old list held elsewhere stops reflecting what is shown.
     */
    ArrayList<AvatarUploadBean> avatars = new ArrayList<>();
    private final Context context;
    private OnAvatarPickListener listener;
    /**
     * Adapter index of the highlighted avatar, with -1 meaning none. It tracks an index rather
     * than an id, so after a pick it is set to 1 because that is where the picked image sits.
     */
    private int selectedPosition = -1;
    /**
     * False until the first gallery result. After that, index 1 already holds a picked image, and
     * later picks overwrite it instead of inserting a new one.
     */
    private boolean hasPicked = false;
    /**
     * Id whose bean setAvatars highlights when the list is loaded.
     */
    private long selectedId;

    public AvatarUploadAdapter(Context context, boolean showAddItem, long selectedId, OnAvatarPickListener listener) {
        this.context = context;
        this.showAddItem = showAddItem;
        this.listener = listener;
        this.selectedId = selectedId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AvatarUploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AvatarUploadHolder avatarUploadHolder = new AvatarUploadHolder(this.inflater.inflate(R.layout.item_card_image_upload, parent, false));
        return avatarUploadHolder;
    }

    @SuppressLint({"RecyclerView", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(AvatarUploadHolder holder, int position) {
        // The bean at index 0 is read even for the add tile, but its content is not used there.
        AvatarUploadBean data = this.avatars.get(position);
        if (this.showAddItem && position == 0) {
            holder.imageView.setImageResource(R.drawable.card_image_add_grey);
        } else if (StringUtil2.isEmpty(data.getUrl())) {
            ImageLoader.loadCircleImage(this.context, data.getLocalAddress(), holder.imageView);
        } else {
            ImageLoader.loadCircleImage(this.context, data.getUrl(), holder.imageView);
        }
        holder.imageView.setOnClickListener(v -> AvatarUploadAdapter.this.onImageClick(position, v));
        // Every bound row recomputes its cover, so a full refresh is enough to move the highlight
        // from the old row to the new one.
        holder.coverView.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.avatars.size();
    }


    private void onImageClick(int position, View v) {
        if (this.showAddItem && position == 0) {
            new AlertDialog.Builder(this.context).setTitle(R.string.dialog_title_notice).setPositiveButton(R.string.dialog_button_confirm, (dialog, which) -> AvatarUploadAdapter.this.onPickImageConfirmed(dialog, which)).setCancelable(false).setMessage("米豆申请获取媒体权限 用来选择图片更新头像").create().show();
        } else {
            // The full refresh below is needed because the previously highlighted row must also
            // hide its cover, not just the tapped one.
            this.selectedPosition = position;
            this.listener.onAvatarPicked(this.avatars.get(position));
            notifyDataSetChanged();
        }
    }

    /**
     * The dialog is dismissed before the gallery opens. Cancelling the gallery leaves the list and
     * the selection unchanged.
     */
    private void onPickImageConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        PictureSelectorHelper.openGalleryWithCrop(this.context, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null) {
                    LocalMedia localMedia = result.get(0);
                    // The first pick inserts the image right after the add item, later picks replace it
                    if (!AvatarUploadAdapter.this.hasPicked) {
                        ArrayList<AvatarUploadBean> temp = new ArrayList<>();
                        temp.add(new AvatarUploadBean());
                        temp.add(new AvatarUploadBean(localMedia.getCutPath()));
                        // Example: the list [add, A, B] becomes [new add, picked, A, B]. The old
                        // add bean is dropped so that only the fresh placeholder sits at index 0.
                        AvatarUploadAdapter.this.avatars.remove(0);
                        temp.addAll(AvatarUploadAdapter.this.avatars);
                        AvatarUploadAdapter.this.avatars = temp;
                        AvatarUploadAdapter.this.notifyDataSetChanged();
                    } else {
                        AvatarUploadAdapter.this.avatars.get(1).setLocalAddress(localMedia.getCutPath());
                        AvatarUploadAdapter.this.notifyDataSetChanged();
                    }
                    // After either branch the picked image is at index 1, so it becomes the
                    // selection and is sent to the listener.
                    AvatarUploadAdapter.this.selectedPosition = 1;
                    AvatarUploadAdapter.this.listener.onAvatarPicked(AvatarUploadAdapter.this.avatars.get(1));
                    AvatarUploadAdapter.this.hasPicked = true;
                }
            }
        });
    }

    /**
     * Refreshes only the row that was highlighted, rather than the whole list.
     */
    public void clearSelection() {
        int temp = this.selectedPosition;
        this.selectedPosition = -1;
        notifyItemChanged(temp);
    }

    public interface OnAvatarPickListener {
        void onAvatarPicked(AvatarUploadBean bean);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAvatars(ArrayList<AvatarUploadBean> avatars) {
        this.avatars = avatars;
        for (int i = 0; i < avatars.size(); i++) {
            if (avatars.get(i).getId() == this.selectedId) {
                this.selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Holds the avatar image and the cover view drawn over it while that avatar is selected.
     */
    protected static class AvatarUploadHolder extends RecyclerView.ViewHolder {
        public View coverView;
        public ImageView imageView;

        public AvatarUploadHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            this.coverView = itemView.findViewById(R.id.v_cover);
        }
    }
}
