/*
 * Holds references to the home screen's content container and bottom tab bar, plus a protected
 * LoginStateViewModel slot named tabViewModel. The binding work belongs to a concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.viewmodel.LoginStateViewModel;
import com.garvaren.ui.view.HomeBottomTabBar;

public abstract class HomeBottomTabBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final HomeBottomTabBar bottomTabBar;
    // variables
    protected LoginStateViewModel tabViewModel;

    /**
     * Stores the two views by position after ViewDataBinding is initialised with the given
     * observable slot count.
     */
    protected HomeBottomTabBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout contentContainer
        , HomeBottomTabBar bottomTabBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.bottomTabBar = bottomTabBar;
    }

}
