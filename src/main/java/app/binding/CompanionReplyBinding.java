/*
 * Concrete data binding for a reply row that copies three values from a CompanionReplyEntity into
 * three text views. The constructor maps the view tree into a 20-slot array, passes the typed
 * views to the LoveCompanionReplyBinding superclass, and schedules a first rebind. Setting the
 * reply marks a dirty bit and requests a rebind. executeBindings later takes and clears the dirty
 * bits under the object lock, derives the texts and writes them. The dirty bits are the only state
 * shared between the setters and executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garvaren.ui.R;

public class CompanionReplyBinding extends LoveCompanionReplyBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_reply_avatar, 4);
        sViewsWithIds.put(R.id.iv_reply_avatar_frame, 5);
        sViewsWithIds.put(R.id.tv_me_tag1, 6);
        sViewsWithIds.put(R.id.rl_level, 7);
        sViewsWithIds.put(R.id.tv_level, 8);
        sViewsWithIds.put(R.id.rl_house_level, 9);
        sViewsWithIds.put(R.id.tv_house_level, 10);
        sViewsWithIds.put(R.id.v_vip, 11);
        sViewsWithIds.put(R.id.tv_author, 12);
        sViewsWithIds.put(R.id.v_arrow, 13);
        sViewsWithIds.put(R.id.tv_reply_to, 14);
        sViewsWithIds.put(R.id.tv_me_tag2, 15);
        sViewsWithIds.put(R.id.tv_reply_time, 16);
        sViewsWithIds.put(R.id.tv_reply_reply_btn, 17);
        sViewsWithIds.put(R.id.ll_reply_like, 18);
        sViewsWithIds.put(R.id.iv_reply_like, 19);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public CompanionReplyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count: the highest index used, 19, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    private CompanionReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.noober.background.view.BLTextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (com.noober.background.view.BLTextView) bindings[6]
            , (com.noober.background.view.BLTextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[11]
            );
        // Clears the tags of the three bound text views now that they are held in fields.
        this.contentText.setTag(null);
        this.statusText.setTag(null);
        this.tagText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes all three texts even if no reply is ever
        // set; with a null reply that gives contentText "", statusText "0" and tagText null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it falls inside the 0x3 mask that executeBindings
                // tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 34 is handled here; any other id returns false so the caller knows this
        // layout did not take it.
        if (34 == variableId) {
            setCompanionReply((com.garvaren.domain.resp.CompanionReplyEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCompanionReply(@Nullable com.garvaren.domain.resp.CompanionReplyEntity CompanionReply) {
        this.companionReply = CompanionReply;
        synchronized(this) {
            // Bit 0x1 records a reply change; it is set under the lock because executeBindings
            // reads and clears the flags under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        // Requests a rebind, which leads to executeBindings picking up the 0x1 bit.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so field changes never trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter call during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nicknameCompanionReplyGetNickname = null;
        java.lang.String stringValueOfCompanionReplyGetLikeCount = null;
        int rootInt0000String = 0;
        java.lang.String companionReplyGetContent = null;
        java.lang.String companionReplyGetContentContentTextViewAndroidStringEmpty = null;
        java.lang.String stringValueOfCompanionReplyGetLikeCountLikeCountTextViewAndroidStringEmpty = null;
        com.garvaren.domain.resp.CompanionReplyEntity companionReply = this.companionReply;

        // Either a new reply (0x1) or a full invalidation (0x2) recomputes all three texts.
        if ((dirtyFlags & 0x3L) != 0) {



                // read CompanionReply != null ? CompanionReply.nickname : null
                nicknameCompanionReplyGetNickname = ((companionReply) != (null)) ? (companionReply.getNickname()) : (null);


                // read String.valueOf(CompanionReply.likeCount)
                stringValueOfCompanionReplyGetLikeCount = java.lang.String.valueOf((companionReply != null) ? (companionReply.getLikeCount()) : (0));
            // read CompanionReply != null ? CompanionReply.content : null
            companionReplyGetContent = ((companionReply) != (null)) ? (companionReply.getContent()) : (null);
            // 0x8 marks non-null content and 0x4 null content; they exist only in the local copy
            // and select whether trim runs.
            if ((dirtyFlags & 0x3L) != 0) {
            if((companionReplyGetContent) != (null)) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
}


                // read (CompanionReply != null ? CompanionReply.content : null) != null
                rootInt0000String = ((companionReplyGetContent) != (null)) ? 1 : 0;
            // Example: content "  hi " sets 0x8 and is trimmed to "hi", which becomes the content
            // text; null content skips trim and the text falls back to "".
            if((dirtyFlags & 0x8L) != 0) {

                    // read (CompanionReply != null ? CompanionReply.content : null).trim()
                    companionReplyGetContentContentTextViewAndroidStringEmpty = (companionReplyGetContent).trim();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // read rootInt0000String ? (CompanionReply != null ? CompanionReply.content : null).trim() : ""
                stringValueOfCompanionReplyGetLikeCountLikeCountTextViewAndroidStringEmpty = ((rootInt0000String != 0) ? (companionReplyGetContentContentTextViewAndroidStringEmpty) : (""));
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // contentText gets the trimmed content, statusText the like count as a string ("0"
            // when there is no reply), and tagText the nickname (null when there is no reply).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, stringValueOfCompanionReplyGetLikeCountLikeCountTextViewAndroidStringEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, stringValueOfCompanionReplyGetLikeCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, nicknameCompanionReplyGetNickname);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
