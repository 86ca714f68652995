/*
 * Concrete data binding for the post-publishing screen. It collects the text input, photo list,
 * progress bar, labels and line views from the inflated tree and passes them to
 * SearchPanelBinding. Apart from the root, its state is one dirty flag that invalidateAll sets and
 * executeBindings clears. executeBindings writes nothing to the views, and the view model is only
 * stored.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.UserCardViewModel;

import com.garvaren.ui.R;

public class PostPublishBinding extends SearchPanelBinding {

	/**
	 * Numbers each view id with its slot in the mapBindings array, 1 through 13; slot 0 belongs to
	 * the root layout.
	 */
	private static final SparseIntArray sViewIdMap = new SparseIntArray();

	static {
		sViewIdMap.put(R.id.v_nav_left, 1);
		sViewIdMap.put(R.id.v_line, 2);
		sViewIdMap.put(R.id.et_content, 3);
		sViewIdMap.put(R.id.tv_input_count, 4);
		sViewIdMap.put(R.id.rv_photos, 5);
		sViewIdMap.put(R.id.v_photos_line, 6);
		sViewIdMap.put(R.id.tv_label, 7);
		sViewIdMap.put(R.id.rl_same_style, 8);
		sViewIdMap.put(R.id.v_same_style_bg, 9);
		sViewIdMap.put(R.id.v_same_style, 10);
		sViewIdMap.put(R.id.tv_publish, 11);
		sViewIdMap.put(R.id.pb, 12);
		sViewIdMap.put(R.id.tv_percent, 13);
	}

	// views
	private final android.widget.RelativeLayout mRoot;
	private long mDirtyFlags = -1L;

	public PostPublishBinding(DataBindingComponent bindingComponent, View root) {
		// 14 slots: the root at 0 plus the thirteen mapped ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewIdMap));
	}

	private PostPublishBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Order follows the parent constructor, grouped by type; e.g. bindings[3], et_content, is
		// passed first and bindings[12], pb, second.
		super(bindingComponent, root, 0
				, (EditText) bindings[3]
				, (ProgressBar) bindings[12]
				, (RelativeLayout) bindings[8]
				, (RecyclerView) bindings[5]
				, (TextView) bindings[4]
				, (TextView) bindings[7]
				, (TextView) bindings[13]
				, (TextView) bindings[11]
				, (View) bindings[2]
				, (View) bindings[1]
				, (View) bindings[6]
				, (View) bindings[10]
				, (View) bindings[9]
		);
		this.mRoot = (RelativeLayout) bindings[0];
		this.mRoot.setTag(null);
		setRootTag(root);
		// Sets dirty bit 0x2 so hasPendingBindings() is true until executeBindings() resets the flags to 0.
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// Only variable id 3 is accepted; any other id returns false, so the caller treats it as
		// not handled.
		if (3 == variableId) {
			setViewModel((UserCardViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(UserCardViewModel ViewModel) {
		// Stores into the inherited field without setting a dirty bit, so this call requests no
		// rebind.
		this.mViewModel = ViewModel;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0L;
		}
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			default:
				return false;
		}
	}
}
