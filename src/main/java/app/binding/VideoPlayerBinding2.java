/*
 * Abstract data-binding base for a video player page with a bindable CharacterCardViewModel. It
 * holds a cover image, a control bar, the VideoView and its RelativeLayout container, an episode
 * RecyclerView, and title, description and count texts. A concrete subclass passes these views
 * through the protected constructor, and the references are fixed afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CharacterCardViewModel;

import com.noober.background.view.BLLinearLayout;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * {@link VideoPlayerBinding2} 适配播放器页面的数据绑定字段。
 */
public abstract class VideoPlayerBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageView coverImage;


    @NonNull
    public final BLLinearLayout controlBar;

    @NonNull
    public final RecyclerView episodeList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView countText;

    @Bindable
    protected CharacterCardViewModel viewModel;

    /**
     * The player view from the imported videoplayer library. Its container is held separately in
     * playerContainer.
     */
    @NonNull
    public final xyz.doikki.videoplayer.player.VideoView videoView;
    @NonNull
    public final RelativeLayout playerContainer;

    /**
     * The parameter order (cover, control bar, video view, container, list, three texts) differs
     * from the field order. The three TextViews can be swapped without a compile error, so callers
     * must keep this order.
     */
    protected VideoPlayerBinding2(@NonNull Object bindingComponent,
                                 @NonNull View rootView,
                                 int localFieldId,
                                 @NonNull ImageView coverImage,
                                 @NonNull BLLinearLayout controlBar,
                                 @NonNull xyz.doikki.videoplayer.player.VideoView videoView,
                                 @NonNull RelativeLayout playerContainer,
                                 @NonNull RecyclerView episodeList,
                                 @NonNull TextView titleText,
                                 @NonNull TextView descText,
                                 @NonNull TextView countText) {
        // localFieldId is passed to ViewDataBinding as the number of observable local fields.
        super(bindingComponent, rootView, localFieldId);
        this.coverImage = coverImage;
        this.controlBar = controlBar;
        this.videoView = videoView;
        this.playerContainer = playerContainer;
        this.episodeList = episodeList;
        this.titleText = titleText;
        this.descText = descText;
        this.countText = countText;
    }
}
