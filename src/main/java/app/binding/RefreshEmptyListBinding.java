/*
 * Concrete data binding for a refreshable list with an empty view, built on
 * EmptyRefreshListBinding: mapBindings collects the root plus three mapped views, and the private
 * constructor casts them into the parent's empty view, auto-loading list and refresh layout. It
 * binds no variables, so the dirty flag only records whether the initial or a forced rebind is
 * still pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.view.AutoLoadRecyclerView;

public class RefreshEmptyListBinding extends EmptyRefreshListBinding {
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static {
        viewIndexMap.put(com.garvaren.ui.R.id.smart_refresh, 1);
      viewIndexMap.put(com.garvaren.ui.R.id.rc_list, 2);
      viewIndexMap.put(com.garvaren.ui.R.id.ll_empty_view, 3);
  }

  public RefreshEmptyListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null,
        viewIndexMap));
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports every variable as set while storing none of them.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value marks a rebind pending; requestRebind then schedules executeBindings,
      // which clears it.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  private RefreshEmptyListBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[3],
        (AutoLoadRecyclerView) bindings[2],
        (SmartRefreshLayout) bindings[1]
    );
    // Slot 0 is the root RelativeLayout; clearing its tag and calling setRootTag ties the root to
    // this binding.
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
