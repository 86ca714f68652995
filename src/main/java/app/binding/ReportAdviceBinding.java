/*
 * Binds the activity_report_advice layout under a ConstraintLayout root. The layout has a check
 * box container, a back control, a report button, an input field with its container and count
 * text, several labels, and six included selection rows. inflate builds the tree and hands it to
 * bind, which looks up sixteen children in a fixed order. bind stops at the first absent child and
 * throws, naming it; otherwise it returns a binding whose fields give direct access. Each of the
 * six rows is wrapped with ItemPropertySelectBinding.bind rather than kept as a raw view, so
 * callers reach a row's inner views through that nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvaren.ui.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLRelativeLayout;

/**
 * 投诉与建议
 */
public final class ReportAdviceBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BLLinearLayout checkBox;

    /**
     * Held as a plain View, so the layout may use any view type for this id.
     */
    @NonNull
    public final View navLeft;

    @NonNull
    public final BLButton btnReport;

    @NonNull
    public final EditText edvInput;

    @NonNull
    public final BLRelativeLayout inputContainer;

    /**
     * Nested binding for an included row; callers use its own fields for the row's child views.
     */
    @NonNull
    public final ItemPropertySelectBinding abuseRow;

    @NonNull
    public final ItemPropertySelectBinding adRow;

    @NonNull
    public final ItemPropertySelectBinding copyrightRow;

    @NonNull
    public final ItemPropertySelectBinding extraRow;

    @NonNull
    public final ItemPropertySelectBinding religionRow;

    @NonNull
    public final ItemPropertySelectBinding sexRow;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView introText;

    @NonNull
    public final TextView kefuMoreText;

    @NonNull
    public final TextView navTitleText;

    @NonNull
    public final TextView reportContentText;

    private ReportAdviceBinding(@NonNull ConstraintLayout rootView, @NonNull BLLinearLayout checkBox,
            @NonNull View navLeft, @NonNull BLButton btnReport, @NonNull EditText edvInput,
            @NonNull BLRelativeLayout inputContainer, @NonNull ItemPropertySelectBinding abuseRow,
            @NonNull ItemPropertySelectBinding adRow, @NonNull ItemPropertySelectBinding copyrightRow,
            @NonNull ItemPropertySelectBinding extraRow, @NonNull ItemPropertySelectBinding religionRow,
            @NonNull ItemPropertySelectBinding sexRow, @NonNull TextView countText, @NonNull TextView introText,
            @NonNull TextView kefuMoreText, @NonNull TextView navTitleText,
            @NonNull TextView reportContentText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.navLeft = navLeft;
        this.btnReport = btnReport;
        this.edvInput = edvInput;
        this.inputContainer = inputContainer;
        this.abuseRow = abuseRow;
        this.adRow = adRow;
        this.copyrightRow = copyrightRow;
        this.extraRow = extraRow;
        this.religionRow = religionRow;
        this.sexRow = sexRow;
        this.countText = countText;
        this.introText = introText;
        this.kefuMoreText = kefuMoreText;
        this.navTitleText = navTitleText;
        this.reportContentText = reportContentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportAdviceBinding inflate(@NonNull LayoutInflater inflater) {
        // No container: the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportAdviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attach false so the root gets layout params from it; attaching
        // happens below and then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_report_advice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportAdviceBinding bind(@NonNull View rootView) {
        
        // id tracks the lookup in progress, so after a break the message names that view; e.g. if
        // every view up to edv_input exists but input_container does not, the error names
        // input_container.
        int id = R.id.bl_check_box;
        missingId:
        {
            BLLinearLayout checkBox = (BLLinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            
            id = R.id.btn_nav_left;
            View navLeft = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navLeft == null) {
                break missingId;
            }
            
            id = R.id.btn_report;
            BLButton btnReport = (BLButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnReport == null) {
                break missingId;
            }
            
            id = R.id.edv_input;
            EditText edvInput = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (edvInput == null) {
                break missingId;
            }
            
            id = R.id.input_container;
            BLRelativeLayout inputContainer = (BLRelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }
            
            id = R.id.rlv_abuse;
            // The row is first checked for presence, so an absent include reports this id; only
            // then is it wrapped.
            View rlvAbuse = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlvAbuse == null) {
                break missingId;
            }
            // Wrapping happens right after the lookup, before the remaining views are searched, so
            // any failure inside it surfaces before later ids are checked.
            ItemPropertySelectBinding binding_rlvAbuse = ItemPropertySelectBinding.bind(rlvAbuse);
            
            id = R.id.rlv_ad;
            View rlvAd = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlvAd == null) {
                break missingId;
            }
            ItemPropertySelectBinding binding_rlvAd = ItemPropertySelectBinding.bind(rlvAd);
            
            id = R.id.rlv_copyright;
            View rlvCopyright = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlvCopyright == null) {
                break missingId;
            }
            ItemPropertySelectBinding binding_rlvCopyright = ItemPropertySelectBinding.bind(rlvCopyright);
            
            id = R.id.rlv_extra;
            View rlvExtra = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlvExtra == null) {
                break missingId;
            }
            ItemPropertySelectBinding binding_rlvExtra = ItemPropertySelectBinding.bind(rlvExtra);
            
            id = R.id.rlv_religion;
            View rlvReligion = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlvReligion == null) {
                break missingId;
            }
            ItemPropertySelectBinding binding_rlvReligion = ItemPropertySelectBinding.bind(rlvReligion);
            
            id = R.id.rlv_sex;
            View rlvSex = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (rlvSex == null) {
                break missingId;
            }
            ItemPropertySelectBinding binding_rlvSex = ItemPropertySelectBinding.bind(rlvSex);
            
            id = R.id.tv_count;
            TextView countText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            
            id = R.id.tv_intro;
            TextView introText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (introText == null) {
                break missingId;
            }
            
            id = R.id.tv_kefu_more;
            TextView kefuMoreText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (kefuMoreText == null) {
                break missingId;
            }
            
            id = R.id.tv_nav_title;
            TextView navTitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (navTitleText == null) {
                break missingId;
            }
            
            id = R.id.tv_report_content;
            TextView reportContentText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (reportContentText == null) {
                break missingId;
            }
            
            // Arguments follow the constructor's order, which places the six rows between the
            // input container and the text views; the root cast requires a ConstraintLayout at the
            // top of the layout.
            return new ReportAdviceBinding((ConstraintLayout) rootView, checkBox, navLeft, btnReport,
                    edvInput, inputContainer, binding_rlvAbuse, binding_rlvAd, binding_rlvCopyright,
                    binding_rlvExtra, binding_rlvReligion, binding_rlvSex, countText, introText,
                    kefuMoreText, navTitleText, reportContentText);
        }
        // Only reached through a break; the resource name of the failed id goes into the exception
        // message.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

}
