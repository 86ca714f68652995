/*
 * Base binding for the search panel layout, holding thirteen final view references and a protected
 * UserCardViewModel. A subclass supplies the views through the constructor. The constructor passes
 * the binding component, root and observed-field count on to the data binding base class.
 */
package app.binding;

public abstract class SearchPanelBinding extends androidx.databinding.ViewDataBinding {
    public final android.widget.EditText etSearch;
    public final android.widget.TextView footerText;
    public final android.view.View lineBottom;
    public final android.view.View lineHorizontal;
    /**
     * llEmptyView is typed as plain View, so any view class can fill it.
     */
    public final android.view.View llEmptyView;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.RelativeLayout rlSearch;
    public final androidx.recyclerview.widget.RecyclerView rvSearchResults;
    public final android.widget.TextView textView28;
    public final android.widget.TextView textViewRef;
    public final android.widget.TextView tvSuffixTips;
    public final android.view.View viewClose;
    public final android.view.View vgClearText2;
    /**
     * Stays null here; only a subclass can assign it.
     */
    protected app.viewmodel.UserCardViewModel mViewModel;
    /**
     * Parameter order differs from the field order: progressBar comes second and footerText fifth,
     * so callers must follow this signature, not the field list.
     */
    protected SearchPanelBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.EditText etSearch
        , android.widget.ProgressBar progressBar
        , android.widget.RelativeLayout rlSearch
        , androidx.recyclerview.widget.RecyclerView rvSearchResults
        , android.widget.TextView footerText
        , android.widget.TextView textView28
        , android.widget.TextView textViewRef
        , android.widget.TextView tvSuffixTips
        , android.view.View lineBottom
        , android.view.View lineHorizontal
        , android.view.View llEmptyView
        , android.view.View viewClose
        , android.view.View vgClearText2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.progressBar = progressBar;
        this.rlSearch = rlSearch;
        this.rvSearchResults = rvSearchResults;
        this.footerText = footerText;
        this.textView28 = textView28;
        this.textViewRef = textViewRef;
        this.tvSuffixTips = tvSuffixTips;
        this.lineBottom = lineBottom;
        this.lineHorizontal = lineHorizontal;
        this.llEmptyView = llEmptyView;
        this.viewClose = viewClose;
        this.vgClearText2 = vgClearText2;
    }
}
