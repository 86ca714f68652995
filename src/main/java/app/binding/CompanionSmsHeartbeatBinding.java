/*
 * Holds typed references to the views of the dialog_companion_sms_heartbeat layout, whose root is
 * a BLRelativeLayout. bind looks up twelve required children by id and either returns an instance
 * with every field filled or throws NullPointerException naming the first missing view. Both
 * inflate methods inflate the layout and pass the result to bind. Every reference is final and set
 * once in the private constructor, so the object does not change after bind returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvaren.ui.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLRelativeLayout;

/**
 * {@link CompanionSmsHeartbeatBinding} 负责与弹窗布局对应的视图绑定。
 */
public final class CompanionSmsHeartbeatBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the view it is given to BLRelativeLayout, so that view must
     * be this layout's root, not a parent holding it.
     */
    @NonNull
    private final BLRelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final ImageView avatarImage;

    /**
     * Found under R.id.bl_see_result.
     */
    @NonNull
    public final BLRelativeLayout resultContainer;

    @NonNull
    public final TextView entryText;

    @NonNull
    public final LinearLayout entryContainer;

    /**
     * Found under R.id.ll_corn; cornText is R.id.tv_corn inside the same lookup chain.
     */
    @NonNull
    public final LinearLayout cornContainer;

    @NonNull
    public final TextView cornText;

    /**
     * Found under R.id.tv_zhe.
     */
    @NonNull
    public final TextView zheText;

    /**
     * Found under R.id.v_top_bg. It is typed only as View, so the layout may use any view class
     * for it.
     */
    @NonNull
    public final View topBackground;

    @NonNull
    public final ImageView entryIcon;

    /**
     * Found under R.id.bl_avatar_container; this is the first lookup bind makes.
     */
    @NonNull
    public final BLConstraintLayout avatarContainer;

    /**
     * Private, so instances come only from bind, which calls it only after all twelve lookups
     * returned non-null. The parameter order here differs from the lookup order in bind.
     */
    private CompanionSmsHeartbeatBinding(@NonNull BLRelativeLayout rootView,
                                         @NonNull TextView titleText,
                                         @NonNull TextView descText,
                                         @NonNull ImageView avatarImage,
                                         @NonNull BLRelativeLayout resultContainer,
                                         @NonNull TextView entryText,
                                         @NonNull LinearLayout entryContainer,
                                         @NonNull LinearLayout cornContainer,
                                         @NonNull TextView cornText,
                                         @NonNull TextView zheText,
                                         @NonNull View topBackground,
                                         @NonNull ImageView entryIcon,
                                         @NonNull BLConstraintLayout avatarContainer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.descText = descText;
        this.avatarImage = avatarImage;
        this.resultContainer = resultContainer;
        this.entryText = entryText;
        this.entryContainer = entryContainer;
        this.cornContainer = cornContainer;
        this.cornText = cornText;
        this.zheText = zheText;
        this.topBackground = topBackground;
        this.entryIcon = entryIcon;
        this.avatarContainer = avatarContainer;
    }

    @NonNull
    public static CompanionSmsHeartbeatBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up. If a lookup returns null, control drops out of
        // every nested if with id still naming the missing view.
        int id = R.id.bl_avatar_container;
        // Searches the root's descendants. The lookups run in this fixed order and stop at the
        // first view that is not found.
        BLConstraintLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
        if (avatarContainer != null) {
            id = R.id.bl_see_result;
            BLRelativeLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
            if (resultContainer != null) {
                id = R.id.iv_avatar;
                ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                if (avatarImage != null) {
                    id = R.id.iv_entry;
                    ImageView entryIcon = ViewBindings.findChildViewById(rootView, id);
                    if (entryIcon != null) {
                        id = R.id.ll_corn;
                        LinearLayout cornContainer = ViewBindings.findChildViewById(rootView, id);
                        if (cornContainer != null) {
                            id = R.id.ll_entry;
                            LinearLayout entryContainer = ViewBindings.findChildViewById(rootView, id);
                            if (entryContainer != null) {
                                id = R.id.tv_corn;
                                TextView cornText = ViewBindings.findChildViewById(rootView, id);
                                if (cornText != null) {
                                    id = R.id.tv_desc;
                                    TextView descText = ViewBindings.findChildViewById(rootView, id);
                                    if (descText != null) {
                                        id = R.id.tv_entry;
                                        TextView entryText = ViewBindings.findChildViewById(rootView, id);
                                        if (entryText != null) {
                                            id = R.id.tv_title;
                                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                id = R.id.tv_zhe;
                                                TextView zheText = ViewBindings.findChildViewById(rootView, id);
                                                if (zheText != null) {
                                                    id = R.id.v_top_bg;
                                                    View topBackground = ViewBindings.findChildViewById(rootView, id);
                                                    if (topBackground != null) {
                                                        // Reached only when all twelve lookups succeeded.
                                                        // The cast throws ClassCastException if the root is
                                                        // not a BLRelativeLayout.
                                                        return new CompanionSmsHeartbeatBinding((BLRelativeLayout) rootView,
                                                                titleText,
                                                                descText,
                                                                avatarImage,
                                                                resultContainer,
                                                                entryText,
                                                                entryContainer,
                                                                cornContainer,
                                                                cornText,
                                                                zheText,
                                                                topBackground,
                                                                entryIcon,
                                                                avatarContainer);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id left over from the failed lookup into its full resource name, so
        // the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here makes a missing child show up at bind time instead of as a null field used
        // later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CompanionSmsHeartbeatBinding inflate(@NonNull LayoutInflater inflater) {
        // With no container, the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompanionSmsHeartbeatBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup container,
                                         boolean attachToParent) {
        // attachToRoot is false so the container only supplies layout params and inflate returns
        // this layout's root, not the container. Attaching is done separately below.
        View view = inflater.inflate(R.layout.dialog_companion_sms_heartbeat, container, false);
        // When attachToParent is true the view is added before bind runs, so container must be
        // non-null in that case.
        if (attachToParent) {
            container.addView(view);
        }
        // bind still checks every required child, so a layout missing one of the ids throws
        // NullPointerException here.
        return bind(view);
    }

    @Override
    @NonNull
    public BLRelativeLayout getRoot() {
        return rootView;
    }
}
