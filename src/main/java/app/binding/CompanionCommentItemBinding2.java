/*
 * Binds one comment list item to a CompanionCommentEntity. setEntity, or setVariable with id 34,
 * stores the entity, sets a dirty bit and asks for a rebind. executeBindings later copies the
 * entity's content, like count and nickname into three text views. The constructor maps the
 * inflated layout into a 23-slot array, passes the id-mapped views to the superclass, and starts
 * with every flag set so the first pass always binds. The dirty flags are shared by setters,
 * invalidateAll and executeBindings, and are read and written only while holding this object's
 * lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garvaren.domain.resp.CompanionCommentEntity;

/**
 * {@link CompanionCommentItemBinding2} 将评论列表项与 {@link CompanionCommentEntity} 数据进行绑定。
 */
public class CompanionCommentItemBinding2 extends CompanionCommentItemBinding  {

    /**
     * Maps each layout id to its slot in the array that mapBindings fills. Slots 4 to 22 come from
     * this table and slot 0 is the root. Slots 1 to 3 have no entry here, so mapBindings finds
     * those views through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.garvaren.ui.R.id.iv_avatar, 4);
        sViewsWithIds.put(com.garvaren.ui.R.id.iv_avatar_frame, 5);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_me_tag, 6);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_level, 7);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_level, 8);
        sViewsWithIds.put(com.garvaren.ui.R.id.rl_house_level, 9);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_house_level, 10);
        sViewsWithIds.put(com.garvaren.ui.R.id.v_vip, 11);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_time, 12);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_reply_btn, 13);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_like, 14);
        sViewsWithIds.put(com.garvaren.ui.R.id.iv_like, 15);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_replies_container, 16);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_expand_replies, 17);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_expand_text, 18);
        sViewsWithIds.put(com.garvaren.ui.R.id.iv_expand_icon, 19);
        sViewsWithIds.put(com.garvaren.ui.R.id.ll_collapse_replies, 20);
        sViewsWithIds.put(com.garvaren.ui.R.id.tv_collapse_text, 21);
        sViewsWithIds.put(com.garvaren.ui.R.id.iv_collapse_icon, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bit set of pending work: bit 0 (0x1) means a new entity and bit 1 (0x2) means a full
     * invalidation. The initial -1 has every bit set, so hasPendingBindings reports true before
     * the first executeBindings.
     */
    private long dirtyFlags = -1;
    public CompanionCommentItemBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the slot count, one more than the highest index (22) in sViewsWithIds, so every
        // mapped view has a slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }
    private CompanionCommentItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the superclass constructor's parameter order. Each cast throws
        // ClassCastException if the layout uses another view type in that slot. The 0 passed here
        // is the count of observable local fields to track.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (View) bindings[15]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (View) bindings[11]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // These four views were found by their tags during mapping. The tags are cleared once the
        // views are held in fields.
        this.rootLayout.setTag(null);
        this.tvTime.setTag(null);
        this.tvReplyCount.setTag(null);
        this.tvFollow.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first executeBindings, so the three texts are written even if no entity is
        // ever set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock as setEntity and executeBindings, so a flag set on another thread is
        // seen here.
        synchronized(this) {
                return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, so 0x2 replaces any bits already pending. executeBindings
            // tests the mask 0x3, so this still triggers a full rebind.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 34 is the only variable id accepted. The cast throws ClassCastException for a value that
        // is not a CompanionCommentEntity, and any other id leaves the binding untouched and
        // returns false.
        if (34 == variableId) {
            setEntity((CompanionCommentEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEntity(@Nullable CompanionCommentEntity Entity) {
        this.entity = Entity;
        synchronized(this) {
            // ORing keeps a pending invalidation: flags of 0x2 become 0x3, and both bits are
            // cleared together on the next pass.
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners under the same id 34 that setVariable routes here, then schedules a
        // rebind. executeBindings reads this.entity when it runs, so it shows the last entity set
        // before that pass.
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered no observable fields, so no change can arrive here and
        // nothing is rebound.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A setEntity that arrives during this
        // pass sets a fresh bit and schedules another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String androidXDatabindingViewDataBindingSafeUnboxEntityLikeCount = null;
        // entity
        com.garvaren.domain.resp.CompanionCommentEntity entity = this.entity;
        // entity.nickname
        java.lang.String entityNickname1 = null;
        // entity.likeCount
        int entityLikeCount = 0;
        // entity.content
        java.lang.String entityContent = null;

        // Runs when either bit is set. For example, after invalidateAll the flags are 0x2, and 0x2
        // & 0x3 = 0x2 is non-zero, so the texts are refreshed. The initial -1 also passes this
        // test.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null entity leaves both strings null and the count 0. The two texts are then
                // cleared, and the count view shows "0", which is what String.valueOf(0) gives.
                if (entity != null) {
                    // read entity.nickname
                    entityNickname1 = entity.getNickname();
                    // read entity.content
                    entityContent = entity.getContent();
                    // read entity.likeCount
                    entityLikeCount = entity.getLikeCount();
                }


                // read String.valueOf(entity.likeCount)
                androidXDatabindingViewDataBindingSafeUnboxEntityLikeCount = java.lang.String.valueOf(entityLikeCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Writes the content to tvTime, the like count as text to tvReplyCount, and the
            // nickname to tvFollow. The adapter skips the write when the new text equals the
            // current one.
            TextViewBindingAdapter.setText(this.tvTime, entityContent);
            TextViewBindingAdapter.setText(this.tvReplyCount, androidXDatabindingViewDataBindingSafeUnboxEntityLikeCount);
            TextViewBindingAdapter.setText(this.tvFollow, entityNickname1);
            }
    }
    /* flag mapping
        flag 0 (0x1L): entity
        flag 1 (0x2L): null
    flag mapping end*/
}
