/*
 * Holds typed references to the nine child views of a story list item, including its cover,
 * avatar, text fields and its lock and comment markers. inflate creates the item and passes its
 * root to bind. bind looks up each id in turn and returns a binding only if all nine are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;

public final class StoryItemBinding implements ViewBinding {

	/**
	 * The item root. bind casts to BLConstraintLayout, so the layout's top element must be of that
	 * type.
	 */
	private final BLConstraintLayout mRoot;

	public final ImageView avatarView;
	public final TextView authorNameText;
	public final TextView blurbText;
	public final TextView commentCountText;
	public final View commentView;
	/**
	 * Declared as ShapeableImageView, unlike avatarView, so the view at iv_cover must be that
	 * class or the assignment in bind throws ClassCastException.
	 */
	public final ShapeableImageView coverView;
	public final LinearLayout footerLayout;
	public final View lockView;
	public final TextView nameText;

	private StoryItemBinding(BLConstraintLayout root
			, ImageView avatarView
			, ShapeableImageView coverView
			, LinearLayout footerLayout
			, TextView authorNameText
			, TextView blurbText
			, TextView commentCountText
			, TextView nameText
			, View commentView
			, View lockView
	) {
		this.mRoot = root;
		this.avatarView = avatarView;
		this.coverView = coverView;
		this.footerLayout = footerLayout;
		this.authorNameText = authorNameText;
		this.blurbText = blurbText;
		this.commentCountText = commentCountText;
		this.nameText = nameText;
		this.commentView = commentView;
		this.lockView = lockView;
	}

	@Override
	public BLConstraintLayout getRoot() {
		return mRoot;
	}

	/**
	 * parent supplies layout params for the inflated root. It must be non-null when attachToParent
	 * is true, because addView is then called on it.
	 */
	public static StoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Keeping attach false makes inflate return the item root, which bind requires.
		View root = inflater.inflate(R.layout.item_companion_story, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static StoryItemBinding bind(View rootView) {
		int id;
		// id carries the last attempted id out of the block, so the failure message names that
		// view; e.g. if tv_blurb is missing after the first four lookups succeed, the message
		// names tv_blurb.
		missingId:
		{
			id = R.id.iv_avatar;
			ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
			if (avatarView == null) {
				break missingId;
			}

			id = R.id.iv_cover;
			ShapeableImageView coverView = ViewBindings.findChildViewById(rootView, id);
			if (coverView == null) {
				break missingId;
			}

			id = R.id.ll_footer;
			LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
			if (footerLayout == null) {
				break missingId;
			}

			id = R.id.tv_author_name;
			TextView authorNameText = ViewBindings.findChildViewById(rootView, id);
			if (authorNameText == null) {
				break missingId;
			}

			id = R.id.tv_blurb;
			TextView blurbText = ViewBindings.findChildViewById(rootView, id);
			if (blurbText == null) {
				break missingId;
			}

			id = R.id.tv_comment_count;
			TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
			if (commentCountText == null) {
				break missingId;
			}

			id = R.id.tv_name;
			TextView nameText = ViewBindings.findChildViewById(rootView, id);
			if (nameText == null) {
				break missingId;
			}

			id = R.id.v_comment;
			View commentView = ViewBindings.findChildViewById(rootView, id);
			if (commentView == null) {
				break missingId;
			}

			id = R.id.v_lock;
			View lockView = ViewBindings.findChildViewById(rootView, id);
			if (lockView == null) {
				break missingId;
			}

			// Reached only when all nine lookups returned non-null.
			return new StoryItemBinding((BLConstraintLayout) rootView, avatarView, coverView, footerLayout,
					authorNameText, blurbText, commentCountText, nameText, commentView, lockView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
