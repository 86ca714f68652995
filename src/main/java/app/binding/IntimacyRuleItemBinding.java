/*
 * Abstract data-binding type for one intimacy-rule list item: a LinearLayout root, a rule
 * TextView, and a protected IntimacySection variable. Callers get an instance through inflate.
 * inflate delegates to ViewDataBinding.inflateInternal with the item_intimacy_rule layout, which
 * returns the concrete binding registered for that layout. Content is set through the abstract
 * bindSection setter.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvaren.domain.bean.IntimacySection;
import com.garvaren.ui.R;

public abstract class IntimacyRuleItemBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView ruleText;
    // variables
    protected IntimacySection intimacySection;

    /**
     * Stores the two views by position. The observable slot count goes to ViewDataBinding for the
     * concrete subclass's use.
     */
    protected IntimacyRuleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout rootLayout
        , TextView ruleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ruleText = ruleText;
    }

    //setters
    public abstract void bindSection(com.garvaren.domain.bean.IntimacySection intimacySection);


    /**
     * Uses the process-wide default binding component, set through DataBindingUtil, when the
     * caller supplies none.
     */
    public static IntimacyRuleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates item_intimacy_rule under root (attaching it when attachToRoot is true) and returns
     * the typed binding created for that layout. Both root and bindingComponent may be null.
     */
    @Deprecated
    public static IntimacyRuleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<IntimacyRuleItemBinding>inflateInternal(inflater, R.layout.item_intimacy_rule, root, attachToRoot, bindingComponent);
    }
}
