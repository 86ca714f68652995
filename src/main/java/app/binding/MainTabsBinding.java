/*
 * Concrete data binding for the main screen's tab layout. It resolves the container, the bottom
 * bar and five tab texts from the inflated tree and passes them up to StatsPanelBinding. Its only
 * binding state is one dirty flag: invalidateAll marks work pending and requests a rebind, and
 * executeBindings clears the flag without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.viewmodel.LoginStateViewModel;

import com.garvaren.ui.R;

public class MainTabsBinding extends StatsPanelBinding {

	/**
	 * Maps each view id to its slot in the array built by mapBindings; slot 0 is the root, so
	 * numbering starts at 1.
	 */
	private static final SparseIntArray sViewIdMap = new SparseIntArray();

	static {
		sViewIdMap.put(R.id.fragment_container, 1);
		sViewIdMap.put(R.id.bottom_tab_layout, 2);
		sViewIdMap.put(R.id.tab_hot, 3);
		sViewIdMap.put(R.id.tab_friend, 4);
		sViewIdMap.put(R.id.tab_message, 5);
		sViewIdMap.put(R.id.tab_theater, 6);
		sViewIdMap.put(R.id.tab_my, 7);
	}

	// views
	private final android.widget.RelativeLayout mRoot;
	private long mDirtyFlags = -1L;

	public MainTabsBinding(DataBindingComponent bindingComponent, View root) {
		// The array length of 8 is one past the highest slot, 7, so it fits the root plus all
		// seven mapped views.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewIdMap));
	}

	private MainTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Bindings are passed in the parent's parameter order, not by slot number; e.g. slot 2,
		// the bottom tab layout, goes first.
		super(bindingComponent, root, 0
				, (LinearLayout) bindings[2]
				, (FrameLayout) bindings[1]
				, (TextView) bindings[4]
				, (TextView) bindings[3]
				, (TextView) bindings[5]
				, (TextView) bindings[7]
				, (TextView) bindings[6]
		);
		this.mRoot = (RelativeLayout) bindings[0];
		// Clears the root's tag so the only tag it carries afterwards is the one setRootTag sets.
		this.mRoot.setTag(null);
		setRootTag(root);
		// Leaves flag bit 0x2 set, so hasPendingBindings() reports pending work until executeBindings() clears the flags.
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
		// Reads under the same lock that invalidateAll() and executeBindings() use to write the flags.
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
		// Only variable id 41 is handled; any other id returns false, so the caller knows the
		// variable was not applied.
		if (41 == variableId) {
			setViewModel((LoginStateViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(LoginStateViewModel ViewModel) {
		// Stores into the inherited mViewModel field without marking a dirty bit, so this call
		// alone requests no rebind.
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
