/*
 * Declares the typed view fields of the comment dialog layout for a data-binding class. A concrete
 * subclass supplies the views through the protected constructor. The static inflate methods go
 * through ViewDataBinding.inflateInternal with no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class CompanionCommentDialogBinding extends ViewDataBinding {

	// views
	public final View divider;
	public final EditText inputView;
	public final LinearLayout headerLayout;
	public final LinearLayout footerLayout;
	public final RecyclerView recyclerView;
	public final SmartRefreshLayout refreshLayout;
	public final TextView emptyText;

	protected CompanionCommentDialogBinding(Object bindingComponent, View root, int localFieldCount
			, EditText inputView
			, LinearLayout headerLayout
			, LinearLayout footerLayout
			, RecyclerView recyclerView
			, SmartRefreshLayout refreshLayout
			, TextView emptyText
			, View divider
	) {
		// localFieldCount is handed to ViewDataBinding, which sizes its tracking of observed
		// fields by it; the view fields are assigned only after this call.
		super(bindingComponent, root, localFieldCount);
		this.inputView = inputView;
		this.headerLayout = headerLayout;
		this.footerLayout = footerLayout;
		this.recyclerView = recyclerView;
		this.refreshLayout = refreshLayout;
		this.emptyText = emptyText;
		this.divider = divider;
	}

	@Deprecated
	public static CompanionCommentDialogBinding inflate(LayoutInflater inflater, Object component) {
		// The inflated root is never attached, since parent is null and attach is false; the
		// generic return is inferred from this method's declared type.
		return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_love_companion_comment, null, false, component);
	}

	public static CompanionCommentDialogBinding inflate(LayoutInflater inflater) {
		// Delegates to the two-argument form, passing the component from DataBindingUtil.getDefaultComponent().
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

}
