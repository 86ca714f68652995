/*
 * Concrete data binding for a VIP privilege screen, built on DetailContentBinding: mapBindings
 * fills a 20-slot array with the root and nineteen mapped views (tabs, scroll content, card list,
 * payment options, comparison table, charge button and agreement checkbox). The private
 * constructor casts them into the parent's fields. It binds no variables; the dirty-flag long only
 * tracks whether the initial or a forced rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLRelativeLayout;
import com.noober.background.view.BLTextView;

public class VipPrivilegeBinding extends DetailContentBinding {
  /**
   * Slot numbers 1 to 19 index the bindings array; 0 is the root's, so the size given to
   * mapBindings is 20.
   */
  private static final SparseIntArray viewIndexMap = new SparseIntArray();

  /**
   * -1 makes a freshly built binding report pending bindings until its first executeBindings.
   */
  private long dirtyFlags = -1L;

  private final BLConstraintLayout rootLayout;

  static {
        viewIndexMap.put(com.garvaren.ui.R.id.flPrivilegeTab, 1);
      viewIndexMap.put(com.garvaren.ui.R.id.vPrivilegeTab, 2);
      viewIndexMap.put(com.garvaren.ui.R.id.vTabLeft, 3);
      viewIndexMap.put(com.garvaren.ui.R.id.vTabRight, 4);
      viewIndexMap.put(com.garvaren.ui.R.id.nsvContent, 5);
      viewIndexMap.put(com.garvaren.ui.R.id.rvVipCards, 6);
      viewIndexMap.put(com.garvaren.ui.R.id.tvRenewTip, 7);
      viewIndexMap.put(com.garvaren.ui.R.id.tv_info2, 8);
      viewIndexMap.put(com.garvaren.ui.R.id.ll_pay_select, 9);
      viewIndexMap.put(com.garvaren.ui.R.id.bl_zfb, 10);
      viewIndexMap.put(com.garvaren.ui.R.id.bl_wx, 11);
      viewIndexMap.put(com.garvaren.ui.R.id.llCompareSection, 12);
      viewIndexMap.put(com.garvaren.ui.R.id.tvCompareTitle, 13);
      viewIndexMap.put(com.garvaren.ui.R.id.llCompareTable, 14);
      viewIndexMap.put(com.garvaren.ui.R.id.llCompareRows, 15);
      viewIndexMap.put(com.garvaren.ui.R.id.btnCharge, 16);
      viewIndexMap.put(com.garvaren.ui.R.id.llAgreement, 17);
      viewIndexMap.put(com.garvaren.ui.R.id.cbAgreement, 18);
      viewIndexMap.put(com.garvaren.ui.R.id.tvAgreement, 19);
  }

  public VipPrivilegeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null,
        viewIndexMap));
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is reported as set, though none is stored.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Only resets the flag; no view is written here.
        dirtyFlags = 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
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

  private VipPrivilegeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    // Casts follow the parent's parameter order, so slot 11 (bl_wx) comes first, and slot 12 is
    // cast to ConstraintLayout while its neighbours are LinearLayouts. The view at each id must
    // have the matching type, or construction throws ClassCastException.
    super(bindingComponent, root, 0,
        (BLRelativeLayout) bindings[11],
        (BLRelativeLayout) bindings[10],
        (BLTextView) bindings[16],
        (CheckBox) bindings[18],
        (FrameLayout) bindings[1],
        (LinearLayout) bindings[17],
        (LinearLayout) bindings[15],
        (ConstraintLayout) bindings[12],
        (LinearLayout) bindings[14],
        (LinearLayout) bindings[9],
        (NestedScrollView) bindings[5],
        (RecyclerView) bindings[6],
        (TextView) bindings[19],
        (TextView) bindings[13],
        (TextView) bindings[8],
        (TextView) bindings[7],
        (View) bindings[2],
        (View) bindings[3],
        (View) bindings[4]
    );
    // The root slot is a BLConstraintLayout; its tag is cleared and setRootTag links the root to
    // this binding, then invalidateAll schedules the first rebind.
    this.rootLayout = (BLConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
