/*
 * Abstract data-binding base for an edit layout. It holds cancel and confirm buttons, an agreement
 * checkbox, two edit fields, three image views, panel and bottom layouts, a StarFieldView, count
 * and title texts and a divider, plus a bindable AccountViewModel. It only stores the views a
 * generated subclass hands to its constructor.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.AccountViewModel;
import com.garvaren.ui.view.StarFieldView;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public abstract class PosterEditBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final BLTextView btnCancel;
    @NonNull
    public final BLTextView btnConfirm;
    @NonNull
    public final CheckBox cbAgree;
    /**
     * etInput and etContent are separate fields of different types, so code that reads entered
     * text must pick the right one.
     */
    @NonNull
    public final BLEditText etInput;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final ImageView ivSticker;
    @NonNull
    public final ImageView ivEmoji;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final BLLinearLayout llPanel;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final StarFieldView starField;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View viewDivider;
    @Bindable
    protected AccountViewModel mViewModel;

    /**
     * Parameters follow the field order. ivSticker, ivEmoji and ivDelete are all ImageViews, so
     * only their positions tell them apart.
     */
    protected PosterEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llContainer, BLTextView btnCancel, BLTextView btnConfirm, CheckBox cbAgree,
        BLEditText etInput, EditText etContent, ImageView ivSticker, ImageView ivEmoji,
        ImageView ivDelete, BLLinearLayout llPanel, LinearLayout llBottom, StarFieldView starField,
        TextView tvCount, TextView tvTitle, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContainer = llContainer;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.cbAgree = cbAgree;
        this.etInput = etInput;
        this.etContent = etContent;
        this.ivSticker = ivSticker;
        this.ivEmoji = ivEmoji;
        this.ivDelete = ivDelete;
        this.llPanel = llPanel;
        this.llBottom = llBottom;
        this.starField = starField;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
    }

}
