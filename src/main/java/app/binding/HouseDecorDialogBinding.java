/*
 * Wraps the inflated house-decoration dialog layout in a view-binding object. inflate creates the
 * view tree, and bind looks up every required child by resource id. If a child is missing, bind
 * throws a NullPointerException naming the first id it cannot find. On success it returns an
 * instance whose public final fields reference the root, a bottom container, three tab groups
 * (each with a container, a title text and an indicator view), a tab container, a RecyclerView and
 * a buy button. The binding holds references only and sets no text, listeners or state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

/**
 *  小屋装修弹窗绑定类
 */
public final class HouseDecorDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BLConstraintLayout blBottomContainer;

    /**
     * Not looked up by id: bind fills it with the root view itself, so it and getRoot always refer
     * to the same layout.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final LinearLayout llTabContainer;

    @NonNull
    public final LinearLayout llTabEffect;

    @NonNull
    public final LinearLayout llTabOwned;

    @NonNull
    public final LinearLayout llTabSkin;

    @NonNull
    public final RecyclerView rcHouseDecor;

    @NonNull
    public final BLTextView tvBuy;

    @NonNull
    public final TextView tvTabEffect;

    @NonNull
    public final TextView tvTabOwned;

    @NonNull
    public final TextView tvTabSkin;

    @NonNull
    public final View vIndicatorEffect;

    @NonNull
    public final View vIndicatorOwned;

    @NonNull
    public final View vIndicatorSkin;

    private HouseDecorDialogBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull BLConstraintLayout blBottomContainer,
                                    @NonNull ConstraintLayout rootContainer,
                                    @NonNull LinearLayout llTabContainer,
                                    @NonNull LinearLayout llTabEffect,
                                    @NonNull LinearLayout llTabOwned,
                                    @NonNull LinearLayout llTabSkin,
                                    @NonNull RecyclerView rcHouseDecor,
                                    @NonNull BLTextView tvBuy,
                                    @NonNull TextView tvTabEffect,
                                    @NonNull TextView tvTabOwned,
                                    @NonNull TextView tvTabSkin,
                                    @NonNull View vIndicatorEffect,
                                    @NonNull View vIndicatorOwned,
                                    @NonNull View vIndicatorSkin) {
        this.rootView = rootView;
        this.blBottomContainer = blBottomContainer;
        this.rootContainer = rootContainer;
        this.llTabContainer = llTabContainer;
        this.llTabEffect = llTabEffect;
        this.llTabOwned = llTabOwned;
        this.llTabSkin = llTabSkin;
        this.rcHouseDecor = rcHouseDecor;
        this.tvBuy = tvBuy;
        this.tvTabEffect = tvTabEffect;
        this.tvTabOwned = tvTabOwned;
        this.tvTabSkin = tvTabSkin;
        this.vIndicatorEffect = vIndicatorEffect;
        this.vIndicatorOwned = vIndicatorOwned;
        this.vIndicatorSkin = vIndicatorSkin;
    }

    /**
     * Returns the root as its concrete ConstraintLayout type, narrowing the View type declared by
     * ViewBinding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HouseDecorDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HouseDecorDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Inflating with attachToRoot false still lets a given parent supply layout params. The
        // root is added by hand so that bind always receives the inflated root rather than the
        // parent. If attachToParent is true, parent must be non-null, otherwise addView throws.
        View root = inflater.inflate(R.layout.dialog_house_decor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HouseDecorDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int id;
        // id is declared outside the labelled block so that after any break it still holds the id
        // whose lookup returned null. That id is then turned into a readable name for the
        // exception.
        missingId:
        {
            id = R.id.bl_bottom_container;
            BLConstraintLayout blBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (blBottomContainer == null) {
                break missingId;
            }

            // Casting the root here means a root that is not a ConstraintLayout throws
            // ClassCastException instead of the missing-view exception, and only after
            // bl_bottom_container has been found.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.ll_tab_container;
            LinearLayout llTabContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTabContainer == null) {
                break missingId;
            }

            id = R.id.ll_tab_effect;
            LinearLayout llTabEffect = ViewBindings.findChildViewById(rootView, id);
            if (llTabEffect == null) {
                break missingId;
            }

            id = R.id.ll_tab_owned;
            LinearLayout llTabOwned = ViewBindings.findChildViewById(rootView, id);
            if (llTabOwned == null) {
                break missingId;
            }

            id = R.id.ll_tab_skin;
            LinearLayout llTabSkin = ViewBindings.findChildViewById(rootView, id);
            if (llTabSkin == null) {
                break missingId;
            }

            id = R.id.rc_house_decor;
            RecyclerView rcHouseDecor = ViewBindings.findChildViewById(rootView, id);
            if (rcHouseDecor == null) {
                break missingId;
            }

            id = R.id.tv_buy;
            BLTextView tvBuy = ViewBindings.findChildViewById(rootView, id);
            if (tvBuy == null) {
                break missingId;
            }

            id = R.id.tv_tab_effect;
            TextView tvTabEffect = ViewBindings.findChildViewById(rootView, id);
            if (tvTabEffect == null) {
                break missingId;
            }

            id = R.id.tv_tab_owned;
            TextView tvTabOwned = ViewBindings.findChildViewById(rootView, id);
            if (tvTabOwned == null) {
                break missingId;
            }

            id = R.id.tv_tab_skin;
            TextView tvTabSkin = ViewBindings.findChildViewById(rootView, id);
            if (tvTabSkin == null) {
                break missingId;
            }

            id = R.id.v_indicator_effect;
            View vIndicatorEffect = ViewBindings.findChildViewById(rootView, id);
            if (vIndicatorEffect == null) {
                break missingId;
            }

            id = R.id.v_indicator_owned;
            View vIndicatorOwned = ViewBindings.findChildViewById(rootView, id);
            if (vIndicatorOwned == null) {
                break missingId;
            }

            id = R.id.v_indicator_skin;
            View vIndicatorSkin = ViewBindings.findChildViewById(rootView, id);
            if (vIndicatorSkin == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded.
            return new HouseDecorDialogBinding((ConstraintLayout) rootView, blBottomContainer,
                    rootContainer, llTabContainer, llTabEffect,
                    llTabOwned, llTabSkin, rcHouseDecor,
                    tvBuy, tvTabEffect, tvTabOwned,
                    tvTabSkin, vIndicatorEffect, vIndicatorOwned,
                    vIndicatorSkin);
        }
        // For example, if tv_buy is absent, id still holds R.id.tv_buy. getResourceName turns it
        // into its package:type/entry form, and the message becomes "Missing required view with
        // ID: " followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
