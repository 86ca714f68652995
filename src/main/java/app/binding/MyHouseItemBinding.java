/*
 * Holds typed references to every child of the house list item layout, from its four buttons to
 * the selection overlay, so a row can be filled without searching the tree. inflate creates the
 * row and passes its root to bind. bind checks seventeen child ids in a set order, and the first
 * one not found stops the search. That id is reported by resource name in a NullPointerException;
 * otherwise one binding holding all the views is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLView;

public final class MyHouseItemBinding implements ViewBinding {

	/**
	 * The item root. bind casts the inflated view to this type, so the layout's top element must
	 * be a BLConstraintLayout.
	 */
	private final BLConstraintLayout mRoot;

	public final BLButton bindButton;
	public final BLButton cancelShowButton;
	public final ConstraintLayout companionLayout;
	public final ImageView companionAvatarView;
	public final TextView companionNameText;
	public final ImageView dollIconView;
	public final BLButton inviteButton;
	public final LinearLayout houseLevelLayout;
	public final TextView houseLevelText;
	public final ImageView houseIconView;
	/**
	 * Found as a child by id, so it is a separate view from mRoot even though both share the type.
	 */
	public final BLConstraintLayout imageBgLayout;
	public final TextView houseNameText;
	public final BLConstraintLayout mainLayout;
	public final LinearLayout intimacyLevelLayout;
	public final TextView intimacyLevelText;
	public final BLButton showPlanetButton;
	public final BLView selectView;

	/**
	 * Parameters are grouped by view type, not in field order. bind passes them in this same
	 * order, so adding a view means changing both lists together.
	 */
	private MyHouseItemBinding(BLConstraintLayout root
			, BLButton bindButton
			, BLButton cancelShowButton
			, BLButton inviteButton
			, BLButton showPlanetButton
			, ConstraintLayout companionLayout
			, BLConstraintLayout imageBgLayout
			, BLConstraintLayout mainLayout
			, ImageView companionAvatarView
			, ImageView dollIconView
			, ImageView houseIconView
			, LinearLayout houseLevelLayout
			, LinearLayout intimacyLevelLayout
			, TextView companionNameText
			, TextView houseLevelText
			, TextView houseNameText
			, TextView intimacyLevelText
			, BLView selectView
	) {
		this.mRoot = root;
		this.bindButton = bindButton;
		this.cancelShowButton = cancelShowButton;
		this.inviteButton = inviteButton;
		this.showPlanetButton = showPlanetButton;
		this.companionLayout = companionLayout;
		this.imageBgLayout = imageBgLayout;
		this.mainLayout = mainLayout;
		this.companionAvatarView = companionAvatarView;
		this.dollIconView = dollIconView;
		this.houseIconView = houseIconView;
		this.houseLevelLayout = houseLevelLayout;
		this.intimacyLevelLayout = intimacyLevelLayout;
		this.companionNameText = companionNameText;
		this.houseLevelText = houseLevelText;
		this.houseNameText = houseNameText;
		this.intimacyLevelText = intimacyLevelText;
		this.selectView = selectView;
	}

	@Override
	public BLConstraintLayout getRoot() {
		return mRoot;
	}

	/**
	 * This is the only inflate overload, so callers pass a parent explicitly. With attachToParent
	 * true, parent must be non-null and gains the row before bind runs.
	 */
	public static MyHouseItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating with attach false returns the row root itself, which bind expects; attaching
		// through inflate would return the parent instead.
		View root = inflater.inflate(R.layout.item_my_house, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static MyHouseItemBinding bind(View rootView) {
		// id always holds the most recent id tried, so after a break it names the missing view.
		int id;
		missingId:
		{
			// Lookups stop at the first gap; e.g. if both btn_invite and tv_house_name are
			// missing, only btn_invite is reported.
			id = R.id.btn_bind;
			BLButton bindButton = ViewBindings.findChildViewById(rootView, id);
			if (bindButton == null) {
				break missingId;
			}

			id = R.id.btn_cancel_show;
			BLButton cancelShowButton = ViewBindings.findChildViewById(rootView, id);
			if (cancelShowButton == null) {
				break missingId;
			}

			id = R.id.btn_invite;
			BLButton inviteButton = ViewBindings.findChildViewById(rootView, id);
			if (inviteButton == null) {
				break missingId;
			}

			id = R.id.btn_show_planet;
			BLButton showPlanetButton = ViewBindings.findChildViewById(rootView, id);
			if (showPlanetButton == null) {
				break missingId;
			}

			id = R.id.cl_companion;
			// Typed as a plain ConstraintLayout. The found view is cast to the declared type on
			// assignment, so a different class at this id fails with ClassCastException.
			ConstraintLayout companionLayout = ViewBindings.findChildViewById(rootView, id);
			if (companionLayout == null) {
				break missingId;
			}

			id = R.id.cl_image_bg;
			BLConstraintLayout imageBgLayout = ViewBindings.findChildViewById(rootView, id);
			if (imageBgLayout == null) {
				break missingId;
			}

			id = R.id.cl_main;
			BLConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
			if (mainLayout == null) {
				break missingId;
			}

			id = R.id.iv_companion_avatar;
			ImageView companionAvatarView = ViewBindings.findChildViewById(rootView, id);
			if (companionAvatarView == null) {
				break missingId;
			}

			id = R.id.iv_doll_icon;
			ImageView dollIconView = ViewBindings.findChildViewById(rootView, id);
			if (dollIconView == null) {
				break missingId;
			}

			id = R.id.iv_house_icon;
			ImageView houseIconView = ViewBindings.findChildViewById(rootView, id);
			if (houseIconView == null) {
				break missingId;
			}

			id = R.id.ll_house_level;
			LinearLayout houseLevelLayout = ViewBindings.findChildViewById(rootView, id);
			if (houseLevelLayout == null) {
				break missingId;
			}

			id = R.id.ll_intimacy_level;
			LinearLayout intimacyLevelLayout = ViewBindings.findChildViewById(rootView, id);
			if (intimacyLevelLayout == null) {
				break missingId;
			}

			id = R.id.tv_companion_name;
			TextView companionNameText = ViewBindings.findChildViewById(rootView, id);
			if (companionNameText == null) {
				break missingId;
			}

			id = R.id.tv_house_level;
			TextView houseLevelText = ViewBindings.findChildViewById(rootView, id);
			if (houseLevelText == null) {
				break missingId;
			}

			id = R.id.tv_house_name;
			TextView houseNameText = ViewBindings.findChildViewById(rootView, id);
			if (houseNameText == null) {
				break missingId;
			}

			id = R.id.tv_intimacy_level;
			TextView intimacyLevelText = ViewBindings.findChildViewById(rootView, id);
			if (intimacyLevelText == null) {
				break missingId;
			}

			id = R.id.v_select;
			BLView selectView = ViewBindings.findChildViewById(rootView, id);
			if (selectView == null) {
				break missingId;
			}

			// Reached only when all seventeen lookups succeed; the root is cast only after every
			// child has been checked.
			return new MyHouseItemBinding((BLConstraintLayout) rootView, bindButton, cancelShowButton,
					inviteButton, showPlanetButton, companionLayout, imageBgLayout, mainLayout,
					companionAvatarView, dollIconView, houseIconView, houseLevelLayout, intimacyLevelLayout,
					companionNameText, houseLevelText, houseNameText, intimacyLevelText, selectView);
		}
		// Resolves the numeric id to its resource name, of the form package:id/v_select, so the
		// message says which view the layout lacks.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
