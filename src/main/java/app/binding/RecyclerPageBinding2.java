/*
 * Abstract data-binding base holding a RecyclerView, an empty-state TextView and a
 * CharacterCardViewModel slot; the constructor stores the two views and forwards component, root
 * and the int to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CharacterCardViewModel;

public abstract class RecyclerPageBinding2 extends ViewDataBinding {

    public final RecyclerView rvList;

    public final TextView tvEmpty;

    /**
     * Null unless a subclass assigns it.
     */
    protected CharacterCardViewModel viewModel;

    protected RecyclerPageBinding2(Object component, View root, int localeNumbers, RecyclerView rvList,
                                  TextView tvEmpty) {
        super(component, root, localeNumbers);
        this.rvList = rvList;
        this.tvEmpty = tvEmpty;
    }
}
