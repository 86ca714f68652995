/*
 * Holds typed references to the views of one companion comment item: avatar and badge images,
 * name, time, content, like and reply counters, tag, follow, age and location texts, and the
 * containers and dividers around them. It also holds a CompanionCommentEntity slot. A concrete
 * subclass supplies the views through the constructor and implements setEntity. The static inflate
 * methods inflate the item_love_companion_comment layout and cast the resulting binding to this
 * type, using the default binding component unless one is passed in.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvaren.domain.resp.CompanionCommentEntity;

public abstract class CompanionCommentItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Set only through a subclass's setEntity. It is null until then.
     */
    protected CompanionCommentEntity entity;

    public final android.widget.ImageView ivAvatar;
    public final android.widget.ImageView ivBadge;
    public final android.widget.ImageView ivGift;
    public final android.widget.ImageView ivMore;
    public final android.view.View vDivider;
    public final android.widget.LinearLayout llTop;
    public final android.widget.LinearLayout llBottom;
    public final android.widget.LinearLayout llReply;
    public final android.widget.LinearLayout llActions;
    public final android.widget.RelativeLayout rlContent;
    public final android.widget.RelativeLayout rlHeader;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvTime;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvLike;
    public final android.widget.TextView tvReply;
    public final android.widget.TextView tvReplyCount;
    public final com.noober.background.view.BLTextView tvTag;
    public final android.widget.TextView tvFollow;
    public final android.widget.TextView tvAge;
    public final android.widget.TextView tvLocation;
    public final android.view.View vBottom;

    /**
     * Each view is stored unchanged in a final field with no null check, so a view missing from
     * the layout stays null for the life of the binding.
     */
    protected CompanionCommentItemBinding(Object bindingComponent, View root, int localFieldCount
        , android.widget.ImageView ivAvatar
        , android.widget.ImageView ivBadge
        , android.widget.ImageView ivGift
        , android.widget.ImageView ivMore
        , android.view.View vDivider
        , android.widget.LinearLayout llTop
        , android.widget.LinearLayout llBottom
        , android.widget.LinearLayout llReply
        , android.widget.LinearLayout llActions
        , android.widget.RelativeLayout rlContent
        , android.widget.RelativeLayout rlHeader
        , android.widget.TextView tvName
        , android.widget.TextView tvTime
        , android.widget.TextView tvContent
        , android.widget.TextView tvLike
        , android.widget.TextView tvReply
        , android.widget.TextView tvReplyCount
        , com.noober.background.view.BLTextView tvTag
        , android.widget.TextView tvFollow
        , android.widget.TextView tvAge
        , android.widget.TextView tvLocation
        , android.view.View vBottom
    ) {
        // localFieldCount is the number of observable fields the data binding base will track for
        // this item.
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivBadge = ivBadge;
        this.ivGift = ivGift;
        this.ivMore = ivMore;
        this.vDivider = vDivider;
        this.llTop = llTop;
        this.llBottom = llBottom;
        this.llReply = llReply;
        this.llActions = llActions;
        this.rlContent = rlContent;
        this.rlHeader = rlHeader;
        this.tvName = tvName;
        this.tvTime = tvTime;
        this.tvContent = tvContent;
        this.tvLike = tvLike;
        this.tvReply = tvReply;
        this.tvReplyCount = tvReplyCount;
        this.tvTag = tvTag;
        this.tvFollow = tvFollow;
        this.tvAge = tvAge;
        this.tvLocation = tvLocation;
        this.vBottom = vBottom;
    }

    /**
     * Subclasses decide whether storing the entity also schedules a rebind of the views.
     */
    public abstract void setEntity(CompanionCommentEntity entity);

    /**
     * Returns null if setEntity has not been called yet.
     */
    public CompanionCommentEntity getEntity() {
        return entity;
    }

    /**
     * Uses the component returned by DataBindingUtil.getDefaultComponent() as the binding component.
     */
    public static CompanionCommentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompanionCommentItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding, which is cast here. If the
        // layout's binding is not a CompanionCommentItemBinding, ClassCastException is thrown.
        // When attachToRoot is true, the inflated view is added to root.
        return (CompanionCommentItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, com.garvaren.ui.R.layout.item_love_companion_comment, root, attachToRoot, bindingComponent);
    }

}
