/*
 * Concrete data binding for a room list screen built on PagerTabsBinding. It finds the status
 * view, pager, tab strip and left navigation view in the inflated tree and hands them to the
 * parent. A dirty flag marks pending work, and executeBindings only clears it. setViewModel just
 * stores the view model in the inherited field.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import app.viewmodel.PlaceholderViewModel;

import com.garvaren.ui.R;
import com.garvaren.ui.view.PagerSlidTab;

public class RoomListPagerBinding extends PagerTabsBinding {

	/**
	 * Slots 1 to 4 hold the mapped ids; slot 0 is the root.
	 */
	private static final SparseIntArray sViewIdMap = new SparseIntArray();

	static {
		sViewIdMap.put(R.id.v_room_list_status, 1);
		sViewIdMap.put(R.id.pager, 2);
		sViewIdMap.put(R.id.tabs, 3);
		sViewIdMap.put(R.id.v_nav_left, 4);
	}

	// views
	private final android.widget.RelativeLayout mRoot;
	private long mDirtyFlags = -1L;

	public RoomListPagerBinding(DataBindingComponent bindingComponent, View root) {
		// An array length of 5 covers slot 0 plus the four mapped views.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewIdMap));
	}

	private RoomListPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Reordered to match PagerTabsBinding: the pager (slot 2) goes first and the status view
		// (slot 1) last.
		super(bindingComponent, root, 0
				, (ViewPager) bindings[2]
				, (PagerSlidTab) bindings[3]
				, (View) bindings[4]
				, (View) bindings[1]
		);
		this.mRoot = (RelativeLayout) bindings[0];
		this.mRoot.setTag(null);
		setRootTag(root);
		// Leaves bit 0x2 set, so hasPendingBindings() reports work pending until executeBindings() runs.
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
		// Only variable id 62 is handled; any other id returns false.
		if (62 == variableId) {
			setViewModel((PlaceholderViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(PlaceholderViewModel ViewModel) {
		this.viewModel = ViewModel;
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
