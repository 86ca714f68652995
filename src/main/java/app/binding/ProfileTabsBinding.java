/*
 * Abstract data-binding holder for a profile tabs layout with an avatar, a badge, an arrow, a
 * RecyclerView and several text views, plus a protected AccountViewModel slot. The constructor
 * passes the binding component, root and observed-field count to the base and then stores each
 * view in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.AccountViewModel;

public abstract class ProfileTabsBinding extends ViewDataBinding {

    /**
     * Null until a subclass assigns a model; this class never reads it.
     */
    protected AccountViewModel mModel;

    public final ImageView ivAvatar;

    public final LinearLayout llContainer;

    public final RecyclerView rvList;

    public final TextView tvName;

    public final TextView tvDesc;

    public final TextView tvCount;

    public final ImageView ivBadge;

    public final TextView tvLabel;

    public final ImageView ivArrow;

    protected ProfileTabsBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView ivAvatar
        , LinearLayout llContainer
        , RecyclerView rvList
        , TextView tvName
        , TextView tvDesc
        , TextView tvCount
        , ImageView ivBadge
        , TextView tvLabel
        , ImageView ivArrow
        ) {
        // The base is set up first so the binding is registered with its root before the view
        // references are stored.
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.llContainer = llContainer;
        this.rvList = rvList;
        this.tvName = tvName;
        this.tvDesc = tvDesc;
        this.tvCount = tvCount;
        this.ivBadge = ivBadge;
        this.tvLabel = tvLabel;
        this.ivArrow = ivArrow;
    }

}
