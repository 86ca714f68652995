/*
 * Abstract data-binding holder for a pager screen with a bottom tab bar. It keeps final references
 * to two icons, the bar layouts and a ViewPager2, plus a protected LoginStateViewModel field for
 * concrete bindings.
 */
package app.binding;

public abstract class PagerBindingBase extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.NonNull
    public final android.widget.ImageView leftIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView rightIcon;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLLinearLayout bottomBar;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout tabBar;
    @androidx.annotation.NonNull
    public final androidx.viewpager2.widget.ViewPager2 pager;

    protected app.viewmodel.LoginStateViewModel mPagerState;

    /**
     * Each view parameter fills the field of the same name, so subclasses must pass the views in
     * this order.
     */
    protected PagerBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount, android.widget.ImageView leftIcon, android.widget.ImageView rightIcon, com.noober.background.view.BLLinearLayout bottomBar, android.widget.LinearLayout tabBar, androidx.viewpager2.widget.ViewPager2 pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.bottomBar = bottomBar;
        this.tabBar = tabBar;
        this.pager = pager;
    }

}
