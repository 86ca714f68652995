/*
 * Abstract binding for a page with a content container and a RecyclerView. The constructor passes
 * the root and the local field count to ViewDataBinding and fixes both view fields once.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.CharacterCardViewModel;

public abstract class ListPageBinding extends androidx.databinding.ViewDataBinding {

    protected CharacterCardViewModel mViewModel;
    public final LinearLayout contentContainer;
    public final RecyclerView recyclerView;

    protected ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount,LinearLayout contentContainer,
        RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.recyclerView = recyclerView;
    }

}
