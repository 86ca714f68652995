/*
 * Abstract data-binding base for a layout with a background view, an image, a list, left and right
 * panels, five text views and a divider. It also holds a ProfileViewModel slot for subclasses. The
 * protected constructor only stores the views a subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ProfileViewModel;

import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLView;

public abstract class ContentListBinding extends ViewDataBinding {

	// views
	public final BLView bgView;
	public final View dividerView;
	public final TextView fifthText;
	public final TextView firstText;
	public final TextView fourthText;
	public final ImageView imageView;
	public final BLRelativeLayout leftLayout;
	public final RelativeLayout contentLayout;
	public final RecyclerView recyclerView;
	public final BLRelativeLayout rightLayout;
	public final TextView secondText;
	public final TextView thirdText;

	/**
	 * Left unset here, since this class has no setter, so a subclass must assign it before
	 * anything reads it.
	 */
	protected ProfileViewModel viewModel;

	protected ContentListBinding(Object bindingComponent, View root, int localFieldCount
			, BLView bgView
			, ImageView imageView
			, RecyclerView recyclerView
			, BLRelativeLayout leftLayout
			, BLRelativeLayout rightLayout
			, RelativeLayout contentLayout
			, TextView firstText
			, TextView secondText
			, TextView thirdText
			, TextView fourthText
			, TextView fifthText
			, View dividerView
	) {
		// Must run first, as Java requires; ViewDataBinding keeps the root and component before
		// the final view fields below are assigned.
		super(bindingComponent, root, localFieldCount);
		this.bgView = bgView;
		this.imageView = imageView;
		this.recyclerView = recyclerView;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
		this.contentLayout = contentLayout;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
		this.fifthText = fifthText;
		this.dividerView = dividerView;
	}
}
