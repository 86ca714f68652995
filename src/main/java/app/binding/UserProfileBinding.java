/*
 * Abstract base binding that exposes the 23 views of a layout as public final fields and keeps a
 * ShopViewModel slot for subclasses. A subclass passes every view through the constructor and
 * fills viewModel; this class holds no other state and binds nothing itself.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ShopViewModel;

public abstract class UserProfileBinding extends ViewDataBinding {
    @NonNull
    public final com.noober.background.view.BLRelativeLayout contentBl;
    @NonNull
    public final com.noober.background.view.BLRelativeLayout footerBl;
    @NonNull
    public final com.noober.background.view.BLTextView descText;
    @NonNull
    public final android.widget.CheckBox agreeCheckBox;
    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final android.widget.LinearLayout llLeft;
    @NonNull
    public final android.widget.LinearLayout llRight;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRoot;
    @NonNull
    public final android.widget.LinearLayout llTop;
    @NonNull
    public final android.widget.LinearLayout llBottom;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollContent;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rcFirst;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rcSecond;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvSummary;
    @NonNull
    public final android.widget.TextView tvNote;
    @NonNull
    public final android.view.View vDivider1;
    @NonNull
    public final android.view.View vDivider2;
    @NonNull
    public final android.view.View vDivider3;
    @NonNull
    public final android.view.View vDivider4;
    @NonNull
    public final android.view.View vDivider5;
    /**
     * Not final and never set here; it stays null until a subclass assigns it, so readers must
     * allow for null.
     */
    protected ShopViewModel viewModel;

    /**
     * Parameters are positional and several share a type (five TextViews, five Views, four
     * LinearLayouts, two RecyclerViews, two BLRelativeLayouts), so a subclass passing two of them
     * in swapped order still compiles but puts the wrong view behind each field name.
     */
    protected UserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.noober.background.view.BLRelativeLayout contentBl
        , com.noober.background.view.BLRelativeLayout footerBl
        , com.noober.background.view.BLTextView descText
        , android.widget.CheckBox agreeCheckBox
        , android.widget.FrameLayout flContainer
        , android.widget.LinearLayout llLeft
        , android.widget.LinearLayout llRight
        , androidx.constraintlayout.widget.ConstraintLayout clRoot
        , android.widget.LinearLayout llTop
        , android.widget.LinearLayout llBottom
        , androidx.core.widget.NestedScrollView scrollContent
        , androidx.recyclerview.widget.RecyclerView rcFirst
        , androidx.recyclerview.widget.RecyclerView rcSecond
        , android.widget.TextView tvTitle
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvCount
        , android.widget.TextView tvSummary
        , android.widget.TextView tvNote
        , android.view.View vDivider1
        , android.view.View vDivider2
        , android.view.View vDivider3
        , android.view.View vDivider4
        , android.view.View vDivider5
    ) {
        // _localFieldCount is the number of observable fields ViewDataBinding tracks for this
        // binding; the view fields are assigned only after that constructor returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBl = contentBl;
        this.footerBl = footerBl;
        this.descText = descText;
        this.agreeCheckBox = agreeCheckBox;
        this.flContainer = flContainer;
        this.llLeft = llLeft;
        this.llRight = llRight;
        this.clRoot = clRoot;
        this.llTop = llTop;
        this.llBottom = llBottom;
        this.scrollContent = scrollContent;
        this.rcFirst = rcFirst;
        this.rcSecond = rcSecond;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvCount = tvCount;
        this.tvSummary = tvSummary;
        this.tvNote = tvNote;
        this.vDivider1 = vDivider1;
        this.vDivider2 = vDivider2;
        this.vDivider3 = vDivider3;
        this.vDivider4 = vDivider4;
        this.vDivider5 = vDivider5;
    }
}
