/*
 * Holds typed references to a companion-profile layout with three RecyclerViews (avatars, personal
 * settings, appearance), their section containers, title and count texts, and a draw-card label
 * with arrow. It also has a protected CharacterCardViewModel slot. CompanionProfileBinding below
 * is the concrete subclass that maps the layout's views, passes them to this constructor, and
 * binds the view model. The base class itself performs no binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.viewmodel.CharacterCardViewModel;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;

public abstract class CompanionProfileBaseBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final BLConstraintLayout appearanceLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView avatarsList;
    @NonNull
    public final BLLinearLayout mySettingsLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView appearanceList;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mySettingsList;
    @NonNull
    public final TextView appearanceCountText;
    @NonNull
    public final TextView appearanceTitleText;
    @NonNull
    public final TextView drawCardText;
    @NonNull
    public final TextView mySettingsTitleText;
    @NonNull
    public final View drawCardArrow;
    // variables
    protected CharacterCardViewModel viewModel;

    /**
     * Each argument is stored in the final field of the same name. The subclass supplies them in
     * exactly this order, taken from its bindings array by slot.
     */
    protected CompanionProfileBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BLConstraintLayout appearanceLayout
        , androidx.recyclerview.widget.RecyclerView avatarsList
        , BLLinearLayout mySettingsLayout
        , androidx.recyclerview.widget.RecyclerView appearanceList
        , androidx.recyclerview.widget.RecyclerView mySettingsList
        , TextView appearanceCountText
        , TextView appearanceTitleText
        , TextView drawCardText
        , TextView mySettingsTitleText
        , View drawCardArrow
    ) {
        // The local field count passed here sets how many observable slots ViewDataBinding can
        // track for the subclass. CompanionProfileBinding passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.appearanceLayout = appearanceLayout;
        this.avatarsList = avatarsList;
        this.mySettingsLayout = mySettingsLayout;
        this.appearanceList = appearanceList;
        this.mySettingsList = mySettingsList;
        this.appearanceCountText = appearanceCountText;
        this.appearanceTitleText = appearanceTitleText;
        this.drawCardText = drawCardText;
        this.mySettingsTitleText = mySettingsTitleText;
        this.drawCardArrow = drawCardArrow;
    }

}
