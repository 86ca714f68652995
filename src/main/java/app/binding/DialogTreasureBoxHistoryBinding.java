/*
 * Binds the dialog_treasure_box_history layout, finding the history RecyclerView, the
 * SmartRefreshLayout around it and the title view under the root and keeping them in public final
 * fields. Both inflate overloads create the tree from the layout and finish in bind, which throws
 * if any of the three views cannot be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogTreasureBoxHistoryBinding implements ViewBinding {

  private final BLConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final View tvTitle;

  private DialogTreasureBoxHistoryBinding(BLConstraintLayout rootView, RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout, View tvTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogTreasureBoxHistoryBinding bind(View rootView) {
    int id;
    // id is set before every lookup so that, after a break, it names the first absent view; for
    // example, a layout without rv_history stops at the first check and reports that id.
    missingId: {
      id = R.id.rv_history;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sr_history;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // There is no cast here, so a view of any type with the tv_title id is accepted.
      View tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a BLConstraintLayout, or this cast throws.
      return new DialogTreasureBoxHistoryBinding((BLConstraintLayout) rootView, recyclerView,
          refreshLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DialogTreasureBoxHistoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogTreasureBoxHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_treasure_box_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
