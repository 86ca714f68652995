/*
 * Abstract data-binding holder for a chat input area: an input container and edit text, a content
 * layout with a list and a pager, two dividers, and the CompanionViewModel the layout binds
 * against. The constructor passes the binding component, root and local field count to
 * ViewDataBinding and then only stores the view references. A subclass supplies the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.viewmodel.CompanionViewModel;
import com.noober.background.view.BLRelativeLayout;

public abstract class ChatInputBinding2 extends ViewDataBinding {
    @NonNull
    public final BLRelativeLayout inputContainer;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Protected and nullable; this class never writes it, so it stays null until a subclass
     * assigns it.
     */
    @Nullable
    protected CompanionViewModel viewModel;

    protected ChatInputBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            BLRelativeLayout inputContainer, EditText inputText, ConstraintLayout contentLayout, RecyclerView recyclerView,
            View topDivider, View bottomDivider, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputContainer = inputContainer;
        this.inputText = inputText;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.viewPager = viewPager;
    }
}
