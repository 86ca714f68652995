/*
 * Abstract data binding that exposes one TextView, tvTime, and offers static factories that
 * inflate the treasure-box history header layout and return its binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

public abstract class TreasureBoxHistoryHeaderBinding extends ViewDataBinding {
    public final TextView tvTime;

    protected TreasureBoxHistoryHeaderBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.tvTime = textView;
    }

    public static TreasureBoxHistoryHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Uses the default component from DataBindingUtil; z is the attach-to-parent flag and is
        // passed through unchanged.
        return inflate(layoutInflater, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TreasureBoxHistoryHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // inflateInternal inflates the layout and returns the binding the data-binding runtime
        // creates for it. The cast fails if that binding is not this type.
        return (TreasureBoxHistoryHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_treasure_box_history_header, viewGroup, z, obj);
    }
}
