/*
 * Abstract data-binding base for a page with a header image, two RecyclerViews, two text views, a
 * divider and an action button, plus a UserCardViewModel slot. It only stores the views handed to
 * its constructor; no inflate or bind method is declared here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.UserCardViewModel;

import com.noober.background.view.BLTextView;

public abstract class ContentPageBinding extends ViewDataBinding {

    /**
     * Never assigned in this class, so it stays null unless a subclass sets it.
     */
    protected UserCardViewModel mViewModel;

    public final ImageView ivHeader;

    public final RecyclerView rvFirst;

    public final RecyclerView rvSecond;

    public final RelativeLayout layoutRoot;

    public final TextView tvOne;

    public final TextView tvTwo;

    public final View viewDivider;

    public final BLTextView btnAction;

    /**
     * Forwards the first three arguments to ViewDataBinding and stores the eight views exactly as
     * given.
     */
    protected ContentPageBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivHeader, RecyclerView rvFirst, RecyclerView rvSecond, RelativeLayout layoutRoot, TextView tvOne, TextView tvTwo, View viewDivider, BLTextView btnAction) {
        super(bindingComponent, root, localFieldCount);
        this.ivHeader = ivHeader;
        this.rvFirst = rvFirst;
        this.rvSecond = rvSecond;
        this.layoutRoot = layoutRoot;
        this.tvOne = tvOne;
        this.tvTwo = tvTwo;
        this.viewDivider = viewDivider;
        this.btnAction = btnAction;
    }
}
