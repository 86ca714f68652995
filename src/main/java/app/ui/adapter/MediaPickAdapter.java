/*
 * Shows picked photos and videos as a grid of square tiles whose last entry is a blank LocalMedia
 * drawn as an add tile. Tapping that tile may first show a one-time notice dialog, then opens the
 * PictureSelector gallery. Before opening, the trailing placeholder is removed so only real media
 * are passed in as the preselection. Each result or cancel appends a fresh placeholder and
 * redraws. The pickerOpen flag stops a second gallery from opening while one is up, and the change
 * listener runs only after a confirmed selection.
 */
package app.ui.adapter;

import app.util.UserPrefs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvaren.manager.ImageLoader;
import com.garvaren.ui.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

import java.util.ArrayList;

import imageengine.ImageEngineProvider;
import core.AppContext;
import app.util.AppHelper;

@SuppressLint("NotifyDataSetChanged")
public class MediaPickAdapter extends RecyclerView.Adapter<MediaPickAdapter.MediaViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Called once after each confirmed gallery selection; cancelling the gallery does not call it.
     */
    private OnMediaChangedListener changeListener;

    /**
     * Live list shared with getMedia and setMedia callers. While the gallery is closed its last
     * entry is the placeholder drawn as the add tile, so two real images give a size of 3.
     */
    ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * When true, the last entry is drawn as media instead of the add tile, and onAddClick refuses
     * lists with more than one entry; within this class it is only ever set back to false.
     */
    private boolean limitReached = false;
    /**
     * Set just before the gallery opens and cleared in both result callbacks, so repeated taps
     * while the gallery is showing do nothing.
     */
    private boolean pickerOpen = false;

    public MediaPickAdapter(Context context, OnMediaChangedListener listener) {
        this.context = context;
        changeListener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Runs when the notice dialog's only button is pressed; the dialog is not cancelable, so this
     * is the only way from the first-time notice to the gallery.
     */
    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        openGallery3();
    }

    /**
     * 点击添加
     *
     * @param view 试图控件
     */
    private void onAddClick(View view) {
        // Size 1 means only the placeholder is present, so nothing is picked yet; a size above 1
        // is allowed only while limitReached is false. An empty list, or a longer list with
        // limitReached set, falls through to the toast.
        boolean imageNotSelect = selectedMedia.size() == 1;
        boolean imageSelected = selectedMedia.size() > 1 && !limitReached;
        if (!imageNotSelect && !imageSelected) {
            ToastUtils.showShort("您已经生成了拍同款图片，不能再选择图片了哦~");
            return;
        } else {
            limitReached = false;
        }
        // The flag is stored before the dialog shows, so the notice appears at most once even if
        // it is never confirmed.
        if (!UserPrefs.isCameraNoteShown()) {
            UserPrefs.setCameraNoteShown();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_title_notice)
                    .setPositiveButton(R.string.dialog_button_confirm, this::onPermissionDialogConfirm)
                    .setCancelable(false);
            builder.setMessage("星桥申请获取媒体文件权限 用来发布及查看动态内容");
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            openGallery3();
        }
    }

    /**
     * 点击已选媒体，不做处理
     *
     * @param view 视图
     */
    private static void onMediaClick(View view) {

    }

    /**
     * 打开选择器
     */
    private void openGallery3() {
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector);
        selectMainStyle.setPreviewSelectText("选择");
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.gray_33));
        selectMainStyle.setPreviewSelectMarginRight(SizeUtils.dp2px(6f));
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(SizeUtils.dp2px(52f));
        selectMainStyle.setSelectBackground(R.drawable.selector_card_image_choose_round);
        selectMainStyle.setSelectNormalText("下一步");
        selectMainStyle.setSelectText("下一步");
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.shape_transparent);
        selectMainStyle.setSelectBackgroundResources(R.drawable.shape_transparent);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.purple_ffa4cb));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.purple_ff5ba2));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, com.sjnet.R.color.white));
        selectMainStyle.setDarkStatusBarBlack(true);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, com.sjnet.R.color.white));
        titleBarStyle.setTitleTextSize(14);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.gray_33));
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.shape_card_title_select_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.card_select_image_arrow);
        titleBarStyle.setTitleLeftBackResource(R.drawable.dialog_close_pay);
        titleBarStyle.setTitleCancelBackgroundResource(R.drawable.shape_transparent);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, com.sjnet.R.color.white));
        bottomNavBarStyle.setBottomPreviewNormalText(context.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.gray_33));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(context.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.gray_33));
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(context, com.sjnet.R.color.white));

        PictureSelectorStyle pictureSelectorStyle = new PictureSelectorStyle();
        pictureSelectorStyle.setTitleBarStyle(titleBarStyle);
        pictureSelectorStyle.setBottomBarStyle(bottomNavBarStyle);
        pictureSelectorStyle.setSelectMainStyle(selectMainStyle);

        // The guard comes after the style setup, so a repeated tap still builds the styles but
        // returns before touching the list.
        if (pickerOpen) {
            return;
        }
        pickerOpen = true;
        ArrayList<LocalMedia> temp = selectedMedia;
        // temp is the same list object, not a copy, so this drops the trailing placeholder from
        // selectedMedia itself. The list must hold at least that one entry, otherwise remove(-1)
        // throws.
        temp.remove(temp.size() - 1);

        // Opens the gallery for images and videos, capped at 9 items and 1 video, with the
        // placeholder-free list as the preselection; isWithSelectVideoImage(false) does not allow
        // images and videos in the same selection.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofAll())
                .isDisplayCamera(false)
                .setMaxSelectNum(9)
                .setMaxVideoSelectNum(1)
                .setImageSpanCount(3)
                .setSelectedData(selectedMedia)
                .setSelectorUIStyle(pictureSelectorStyle)
                .isWithSelectVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .setImageEngine(ImageEngineProvider.create())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        // A cancelled pick leaves the list without its placeholder, so it is added
                        // back here before redrawing; the change listener is not told.
                        pickerOpen = false;
                        selectedMedia.add(new LocalMedia());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        pickerOpen = false;
                        if (result != null) {
                            // A null result keeps the current list, already stripped of its
                            // placeholder. Otherwise the gallery's list replaces it, and callers
                            // holding the old reference from getMedia no longer see updates.
                            selectedMedia = result;
                        }
                        // Example: picking 3 images gives a result of size 3, and the placeholder
                        // makes it 4, so three media tiles and one add tile are shown.
                        selectedMedia.add(new LocalMedia());
                        changeListener.onMediaChanged();
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Returns the live list, including the trailing placeholder while the gallery is closed.
     */
    public ArrayList<LocalMedia> getMedia() {
        return selectedMedia;
    }

    @Override
    public int getItemCount() {
        return selectedMedia.size();
    }

    public boolean isLimitReached() {
        return limitReached;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        // The last position is the add tile unless limitReached is set; in that case every entry,
        // the last one included, loads its available path.
        if (position == selectedMedia.size() - 1 && !limitReached) {
            holder.image.setImageResource(R.drawable.card_dong_tai_add2);
            holder.image.setOnClickListener(this::onAddClick);
        } else {
            String img = selectedMedia.get(position).getAvailablePath();
            ImageLoader.loadRoundedCornersImage(context, img, 10, holder.image);
            holder.image.setOnClickListener(MediaPickAdapter::onMediaClick);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_card_dynamic_upload_info, parent, false);
        return new MediaViewHolder(view);
    }

    /**
     * Replaces the list by reference without adding a placeholder, so the given list's last entry
     * is drawn as the add tile.
     */
    public void setMedia(ArrayList<LocalMedia> media) {
        selectedMedia = media;
        notifyDataSetChanged();
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public MediaViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_img);
            // Three tiles per row across the screen width minus 21dp. For example, a 1080 px
            // screen at density 3 gives (1080 - 63) / 3 = 339 px per side. The cast below requires
            // iv_img's parent to be a RelativeLayout.
            int screenWidth = (int) ((AppHelper.getScreenWidth() - SizeUtils.dp2px(21f)) / 3f);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth;
            image.setLayoutParams(params);
        }
    }

    public interface OnMediaChangedListener {
        void onMediaChanged();
    }
}
