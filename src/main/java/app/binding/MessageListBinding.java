/*
 * Concrete data binding for a message list layout, built on SimpleListBinding: mapBindings fills a
 * four-slot array with the root, refresh layout, user list and empty view, and the private
 * constructor hands those to the parent. It accepts one variable, a PlaceholderViewModel, and
 * tracks pending rebinds with a dirty-flag long that invalidateAll sets and executeBindings
 * clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.PlaceholderViewModel;

import com.garvaren.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageListBinding extends SimpleListBinding {
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final RelativeLayout rootLayout;

  static {
        // Slots 1 to 3; slot 0 is the root, which is why mapBindings is asked for 4.
        viewIndexMap.put(R.id.refreshLayout, 1);
      viewIndexMap.put(R.id.msgUserList, 2);
      viewIndexMap.put(R.id.ll_empty_view, 3);
  }

  public MessageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null,
        viewIndexMap));
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    switch(variableId) {
      // Variable id 46 is the only one accepted; other ids return false.
      case 46:
        setViewModel((PlaceholderViewModel) variable);
        break;
      default:
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setViewModel(@Nullable PlaceholderViewModel viewModel) {
    this.viewModel = viewModel;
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

  private MessageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Array slots are passed in reverse order (3, 2, 1) to match the parent's empty view, list,
    // refresh layout parameters.
    super(bindingComponent, root, 0,
        (LinearLayout) bindings[3],
        (RecyclerView) bindings[2],
        (SmartRefreshLayout) bindings[1]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so its first executeBindings is scheduled.
    invalidateAll();
  }

}
