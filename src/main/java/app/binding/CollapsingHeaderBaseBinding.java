/*
 * Holds typed references to a collapsing header layout: an AppBarLayout with a
 * CollapsingToolbarLayout, a cover image, a toolbar row with a title, a divider, and spacers. It
 * also has a protected DiaryNotesViewModel slot. As an abstract ViewDataBinding, it relies on a
 * concrete subclass to find these views, pass them in, and perform the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.viewmodel.DiaryNotesViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.noober.background.view.BLView;

public abstract class CollapsingHeaderBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final View headerSpacer;
    @NonNull
    public final LinearLayout toolbarContent;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final BLView bottomDivider;
    @NonNull
    public final View footerSpacer;
    // variables
    protected DiaryNotesViewModel viewModel;

    /**
     * Arguments are stored by position into the same-named final fields. Nothing is checked for
     * null here.
     */
    protected CollapsingHeaderBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar
        , CollapsingToolbarLayout collapsingToolbar
        , ImageView coverImage
        , View headerSpacer
        , LinearLayout toolbarContent
        , TextView titleText
        , BLView bottomDivider
        , View footerSpacer
    ) {
        // ViewDataBinding receives the slot count it uses to size its observer storage. This must
        // happen before the view fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.coverImage = coverImage;
        this.headerSpacer = headerSpacer;
        this.toolbarContent = toolbarContent;
        this.titleText = titleText;
        this.bottomDivider = bottomDivider;
        this.footerSpacer = footerSpacer;
    }

}
