/*
 * Holds typed references to the views of a shop list page, along with a protected ShopViewModel
 * slot for subclasses. The views are a root linear layout, two background-styled containers, a
 * checkbox, a list, several text views, two action buttons and a divider line. A subclass locates
 * the views and passes them through the constructor, which stores each one unchanged in a final
 * field. No setter, inflate helper or binding logic is defined here.
 */
package app.binding;

import android.view.View;

import app.viewmodel.ShopViewModel;

public abstract class PageBaseBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Null until a subclass assigns it. Nothing in this class reads or writes it.
     */
    protected ShopViewModel viewModel;

    public final android.widget.LinearLayout llRoot;
    public final com.noober.background.view.BLRelativeLayout rlFirst;
    public final com.noober.background.view.BLRelativeLayout rlSecond;
    public final android.widget.CheckBox cbSelect;
    public final androidx.recyclerview.widget.RecyclerView rcList;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvSubtitle;
    public final android.widget.TextView tvCount;
    public final android.widget.TextView tvPrice;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvStatus;
    public final com.noober.background.view.BLTextView btnAction;
    public final android.widget.TextView tvHint;
    public final android.view.View vLine;
    public final com.noober.background.view.BLTextView btnExtra;

    /**
     * Stores each view exactly as passed, with no null check. A view missing from the layout
     * leaves its field null for good, since the fields are final.
     */
    protected PageBaseBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout llRoot
        , com.noober.background.view.BLRelativeLayout rlFirst
        , com.noober.background.view.BLRelativeLayout rlSecond
        , android.widget.CheckBox cbSelect
        , androidx.recyclerview.widget.RecyclerView rcList
        , android.widget.TextView tvTitle
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvCount
        , android.widget.TextView tvPrice
        , android.widget.TextView tvTime
        , android.widget.TextView tvStatus
        , com.noober.background.view.BLTextView btnAction
        , android.widget.TextView tvHint
        , android.view.View vLine
        , com.noober.background.view.BLTextView btnExtra
    ) {
        // localFieldCount tells the data binding base how many observable fields to track.
        // Subclasses that pass 0 track none.
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.rlFirst = rlFirst;
        this.rlSecond = rlSecond;
        this.cbSelect = cbSelect;
        this.rcList = rcList;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvCount = tvCount;
        this.tvPrice = tvPrice;
        this.tvTime = tvTime;
        this.tvStatus = tvStatus;
        this.btnAction = btnAction;
        this.tvHint = tvHint;
        this.vLine = vLine;
        this.btnExtra = btnExtra;
    }
}
