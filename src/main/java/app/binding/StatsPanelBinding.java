/*
 * Base binding for a stats panel layout that keeps seven view references and a protected
 * LoginStateViewModel for subclasses to fill.
 */
package app.binding;

public abstract class StatsPanelBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.FrameLayout frameContainer;
    public final android.widget.LinearLayout llContainer;
    public final android.widget.TextView tvFooter;
    public final android.widget.TextView tvLabel;
    public final android.widget.TextView tvSubtitle;
    public final android.widget.TextView tvTitle;
    public final android.widget.TextView tvValue;
    /**
     * Only a subclass assigns it; nothing here reads it.
     */
    protected app.viewmodel.LoginStateViewModel mViewModel;
    /**
     * llContainer is passed before frameContainer, and the text views follow in title, subtitle,
     * value, label, footer order, unlike the field list.
     */
    protected StatsPanelBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout llContainer
        , android.widget.FrameLayout frameContainer
        , android.widget.TextView tvTitle
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvValue
        , android.widget.TextView tvLabel
        , android.widget.TextView tvFooter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContainer = llContainer;
        this.frameContainer = frameContainer;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvValue = tvValue;
        this.tvLabel = tvLabel;
        this.tvFooter = tvFooter;
    }
}
