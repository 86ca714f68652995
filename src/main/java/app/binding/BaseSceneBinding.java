/*
 * Abstract data-binding base that holds final references to a root RelativeLayout, four text views
 * and three plain views, plus a protected ButtonBarViewModel slot. The constructor hands the
 * binding component, root and observed-field count to ViewDataBinding, then assigns each view
 * once; the references never change afterwards.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.ButtonBarViewModel;

public abstract class BaseSceneBinding extends ViewDataBinding {

    /**
     * Null until a subclass stores a model; nothing in this class reads it.
     */
    protected ButtonBarViewModel mModel;

    public final RelativeLayout layoutRoot;

    public final TextView tvFirst;

    public final TextView tvSecond;

    public final TextView tvThird;

    public final TextView tvFourth;

    public final View viewFirst;

    public final View viewSecond;

    public final View viewThird;

    protected BaseSceneBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout layoutRoot
        , TextView tvFirst
        , TextView tvSecond
        , TextView tvThird
        , TextView tvFourth
        , View viewFirst
        , View viewSecond
        , View viewThird
        ) {
        // localFieldCount tells the base how many observable fields the binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.layoutRoot = layoutRoot;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
        this.tvThird = tvThird;
        this.tvFourth = tvFourth;
        this.viewFirst = viewFirst;
        this.viewSecond = viewSecond;
        this.viewThird = viewThird;
    }

}
