/*
 * Abstract data-binding type for the item_love_companion_reply row: it holds typed references to
 * nineteen views and a CompanionReplyEntity variable. Callers create it through inflate, which
 * delegates to ViewDataBinding.inflateInternal and casts the result, so the concrete class comes
 * from the data-binding mapping for that layout. setCompanionReply is implemented by that concrete
 * class, while getCompanionReply reads the protected field back.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garvaren.domain.resp.CompanionReplyEntity;
import com.garvaren.ui.R;
import com.noober.background.view.BLTextView;

public abstract class LoveCompanionReplyBinding extends ViewDataBinding {

    public final ImageView avatarImage;

    public final ImageView badgeImage;

    public final View bottomDivider;

    public final TextView cityText;

    public final LinearLayout contentLayout;

    public final TextView contentText;

    public final TextView detailText;

    public final View divider;

    public final TextView followButton;

    public final TextView footerText;

    public final BLTextView likeCountText;

    /**
     * Only read in this class; it stays null unless a subclass stores a value.
     */
    protected CompanionReplyEntity companionReply;

    public final RelativeLayout leftContainer;

    public final BLTextView nameText;

    public final RelativeLayout rightContainer;

    public final TextView statusText;

    public final TextView subText;

    public final TextView tagText;

    public final BLTextView timeText;

    public final View topDivider;

    /**
     * The int goes directly to ViewDataBinding as its observed-field count.
     */
    protected LoveCompanionReplyBinding(Object component, View root, int localeNumbers, ImageView avatarImage,
                                    ImageView badgeImage, View divider, LinearLayout contentLayout, RelativeLayout leftContainer,
                                    RelativeLayout rightContainer, BLTextView nameText, TextView cityText, TextView followButton,
                                    BLTextView likeCountText, BLTextView timeText, TextView contentText, TextView statusText,
                                    TextView tagText, TextView detailText, TextView subText, TextView footerText,
                                    View topDivider, View bottomDivider) {
        super(component, root, localeNumbers);
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.divider = divider;
        this.contentLayout = contentLayout;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.nameText = nameText;
        this.cityText = cityText;
        this.followButton = followButton;
        this.likeCountText = likeCountText;
        this.timeText = timeText;
        this.contentText = contentText;
        this.statusText = statusText;
        this.tagText = tagText;
        this.detailText = detailText;
        this.subText = subText;
        this.footerText = footerText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Uses the default component registered with DataBindingUtil, which is null when none was set.
     */
    public static LoveCompanionReplyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoveCompanionReplyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent,
                                                    Object component) {
        // Unlike the view-binding classes, attachToParent is passed through, so inflation itself
        // attaches to parent. The cast fails if the layout maps to a binding of another type.
        return (LoveCompanionReplyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_love_companion_reply,
                parent, attachToParent, component);
    }

    public abstract void setCompanionReply(CompanionReplyEntity companionReplyEntity);

    /**
     * Returns the current field value, which is null before any reply is stored.
     */
    public CompanionReplyEntity getCompanionReply() {
        return companionReply;
    }
}
