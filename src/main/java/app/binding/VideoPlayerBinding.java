/*
 * Abstract data-binding base for a video screen with a loading image, a VideoView player, a skip
 * text and a bindable AccountViewModel. The constructor stores the three views a generated
 * subclass resolves.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;
import xyz.doikki.videoplayer.player.VideoView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final VideoView player;
    @NonNull
    public final TextView tvSkip;
    /**
     * Protected so the generated subclass's setViewModel can assign it.
     */
    @Bindable
    protected AccountViewModel mViewModel;

    protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivLoading, VideoView player, TextView tvSkip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLoading = ivLoading;
        this.player = player;
        this.tvSkip = tvSkip;
    }

}
