/*
 * View binding for the dialog_house layout. inflate turns the layout into a view tree, and bind
 * looks up each required child by ID and wraps them all in one immutable object whose getRoot
 * returns the top ConstraintLayout. Every reference is resolved once, up front. A missing child
 * stops binding with an exception that names its ID, so a layout that drops or renames a view
 * fails here rather than at first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogHouseBinding implements ViewBinding {
  /**
   * The view passed to bind; rootLayout below points at the same object.
   */
  private final ConstraintLayout rootView;

  public final BLConstraintLayout bottomContainer;

  public final ConstraintLayout rootLayout;

  public final ImageView ivTitle;

  public final LinearLayout llTab;

  public final LinearLayout llTabBuy;

  public final LinearLayout llTabMy;

  public final TextView tvOccupancy;

  public final TextView tvTabBuy;

  public final TextView tvTabMy;

  public final View vIndicatorBuy;

  public final View vIndicatorMy;

  public final ViewPager2 vpHouse;

  private DialogHouseBinding(ConstraintLayout rootView,
      BLConstraintLayout bottomContainer, ConstraintLayout rootLayout,
      ImageView ivTitle, LinearLayout llTab, LinearLayout llTabBuy,
      LinearLayout llTabMy, TextView tvOccupancy, TextView tvTabBuy,
      TextView tvTabMy, View vIndicatorBuy, View vIndicatorMy,
      ViewPager2 vpHouse) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.rootLayout = rootLayout;
    this.ivTitle = ivTitle;
    this.llTab = llTab;
    this.llTabBuy = llTabBuy;
    this.llTabMy = llTabMy;
    this.tvOccupancy = tvOccupancy;
    this.tvTabBuy = tvTabBuy;
    this.tvTabMy = tvTabMy;
    this.vIndicatorBuy = vIndicatorBuy;
    this.vIndicatorMy = vIndicatorMy;
    this.vpHouse = vpHouse;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout is inflated detached and is not added anywhere.
   */
  public static DialogHouseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogHouseBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because with true inflate would return
    // the parent instead of the new root, and bind needs the root. The child is then added by
    // hand; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogHouseBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so when several views are missing the exception reports the
    // first one checked. For example, a layout lacking both iv_title and vp_house yields a message
    // naming iv_title.
    missingId: {
      id = R.id.bl_bottom_container;
      BLConstraintLayout bottomContainer = (BLConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so no lookup is made for it. A root of another type
      // fails this cast with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.iv_title;
      ImageView ivTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_tab_buy;
      LinearLayout llTabBuy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTabBuy == null) {
        break missingId;
      }

      id = R.id.ll_tab_my;
      LinearLayout llTabMy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTabMy == null) {
        break missingId;
      }

      id = R.id.tv_occupancy;
      TextView tvOccupancy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOccupancy == null) {
        break missingId;
      }

      id = R.id.tv_tab_buy;
      TextView tvTabBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTabBuy == null) {
        break missingId;
      }

      id = R.id.tv_tab_my;
      TextView tvTabMy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTabMy == null) {
        break missingId;
      }

      id = R.id.v_indicator_buy;
      View vIndicatorBuy = ViewBindings.findChildViewById(rootView, id);
      if (vIndicatorBuy == null) {
        break missingId;
      }

      id = R.id.v_indicator_my;
      View vIndicatorMy = ViewBindings.findChildViewById(rootView, id);
      if (vIndicatorMy == null) {
        break missingId;
      }

      id = R.id.vp_house;
      // Each cast assumes the found view has the declared type. A view with the right ID but
      // another class throws ClassCastException instead of the missing-view exception.
      ViewPager2 vpHouse = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (vpHouse == null) {
        break missingId;
      }

      return new DialogHouseBinding((ConstraintLayout) rootView, bottomContainer, rootLayout,
          ivTitle, llTab, llTabBuy, llTabMy, tvOccupancy, tvTabBuy, tvTabMy, vIndicatorBuy,
          vIndicatorMy, vpHouse);
    }
    // getResourceName yields the full package:type/entry name of the ID, so the message identifies
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
