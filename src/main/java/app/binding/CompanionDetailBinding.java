package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewmodel.CharacterCardViewModel;

import com.garvaren.domain.resp.ChatCompanion;

public class CompanionDetailBinding extends ActivityProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(com.garvaren.ui.R.id.app_bar, 8);
        viewIdMap.put(com.garvaren.ui.R.id.collapsing_toolbar, 9);
        viewIdMap.put(com.garvaren.ui.R.id.iv_cover, 10);
        viewIdMap.put(com.garvaren.ui.R.id.v_sex, 11);
        viewIdMap.put(com.garvaren.ui.R.id.rl_avatars, 12);
        viewIdMap.put(com.garvaren.ui.R.id.bg_companion_avatar, 13);
        viewIdMap.put(com.garvaren.ui.R.id.iv_companion_card_avatar, 14);
        viewIdMap.put(com.garvaren.ui.R.id.bl_self, 15);
        viewIdMap.put(com.garvaren.ui.R.id.iv_user_avatar, 16);
        viewIdMap.put(com.garvaren.ui.R.id.iv_avatar_frame, 17);
        viewIdMap.put(com.garvaren.ui.R.id.v_info, 18);
        viewIdMap.put(com.garvaren.ui.R.id.toolbar, 19);
        viewIdMap.put(com.garvaren.ui.R.id.v_nav_left, 20);
        viewIdMap.put(com.garvaren.ui.R.id.iv_share, 21);
        viewIdMap.put(com.garvaren.ui.R.id.iv_more, 22);
        viewIdMap.put(com.garvaren.ui.R.id.scroll_content, 23);
        viewIdMap.put(com.garvaren.ui.R.id.ll_home_tab, 24);
        viewIdMap.put(com.garvaren.ui.R.id.ll_tab_about, 25);
        viewIdMap.put(com.garvaren.ui.R.id.tv_tab_about, 26);
        viewIdMap.put(com.garvaren.ui.R.id.v_tab_about_indicator, 27);
        viewIdMap.put(com.garvaren.ui.R.id.ll_tab_story, 28);
        viewIdMap.put(com.garvaren.ui.R.id.tv_tab_story, 29);
        viewIdMap.put(com.garvaren.ui.R.id.v_tab_story_indicator, 30);
        viewIdMap.put(com.garvaren.ui.R.id.fragment_container, 31);
        viewIdMap.put(com.garvaren.ui.R.id.tv_private_chat, 32);
        viewIdMap.put(com.garvaren.ui.R.id.tv_story, 33);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;
    private final android.widget.TextView levelText;
    private final android.widget.TextView intimacyText;

    public CompanionDetailBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, viewIdMap));
    }
    private CompanionDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (com.noober.background.view.BLLinearLayout) bindings[13]
            , (com.noober.background.view.BLLinearLayout) bindings[15]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[31]
            , (com.airbnb.lottie.LottieAnimationView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[23]
            , (androidx.appcompat.widget.Toolbar) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (com.noober.background.view.BLTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.noober.background.view.BLTextView) bindings[32]
            , (com.noober.background.view.BLTextView) bindings[33]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[30]
            );
        this.rootView = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootView.setTag(null);
        this.levelText = (android.widget.TextView) bindings[4];
        this.levelText.setTag(null);
        this.intimacyText = (android.widget.TextView) bindings[5];
        this.intimacyText.setTag(null);
        this.characterProgress.setTag(null);
        this.descriptionText.setTag(null);
        this.followButton.setTag(null);
        this.followersText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // 0x1: companion data changed, 0x2: view model changed, 0x4: full rebind
    private long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    private boolean onCompanionChanged(androidx.lifecycle.MutableLiveData<ChatCompanion> observable, int fieldId) {
        switch (fieldId) {
            // 0 stands for a change of the whole value
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCompanionChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        CharacterCardViewModel viewModel = this.mViewModel;
        java.lang.String viewModelCompanionName = null;
        java.lang.String viewModelCompanionBlurb = null;
        java.lang.String intimacyLevelText = null;
        java.lang.String intimacyProgressText = null;
        int viewModelCompanionIntimacyValue = 0;
        int viewModelCompanionIntimacyMax = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            androidx.lifecycle.LiveData viewModelCompanionLive = null;
            if (viewModel != null) {
                // read viewModel.companion
                viewModelCompanionLive = viewModel.getCompanionData();
            }
            updateLiveDataRegistration(0, viewModelCompanionLive);

            ChatCompanion viewModelCompanion = null;
            if (viewModelCompanionLive != null) {
                viewModelCompanion = (ChatCompanion) viewModelCompanionLive.getValue();
            }

            int viewModelCompanionIntimacyLevel = 0;
            if (viewModelCompanion != null) {
                // read viewModel.companion.name
                viewModelCompanionName = viewModelCompanion.getName();
                // read viewModel.companion.blurb
                viewModelCompanionBlurb = viewModelCompanion.getBlurb();
                // read viewModel.companion.intimacyValue
                viewModelCompanionIntimacyValue = viewModelCompanion.getIntimacyValue();
                // read viewModel.companion.intimacyMax
                viewModelCompanionIntimacyMax = viewModelCompanion.getIntimacyMax();
                // read viewModel.companion.intimacyLevel
                viewModelCompanionIntimacyLevel = viewModelCompanion.getIntimacyLevel();
            }

            intimacyLevelText = "" + viewModelCompanionIntimacyLevel;
            // shown as "(value/max)"
            intimacyProgressText = "(" + viewModelCompanionIntimacyValue + "/" + viewModelCompanionIntimacyMax + ")";
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.levelText, intimacyLevelText);
            TextViewBindingAdapter.setText(this.intimacyText, intimacyProgressText);
            this.characterProgress.setMax(viewModelCompanionIntimacyMax);
            this.characterProgress.setProgress(viewModelCompanionIntimacyValue);
            TextViewBindingAdapter.setText(this.descriptionText, viewModelCompanionBlurb);
            TextViewBindingAdapter.setText(this.followButton, intimacyLevelText);
            TextViewBindingAdapter.setText(this.followersText, viewModelCompanionName);
            TextViewBindingAdapter.setText(this.nameText, viewModelCompanionName);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object v) {
        boolean variableSet = true;
        // 29 is the binding id of the view model variable
        if (29 == variableId) {
            setCompanion((CharacterCardViewModel) v);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCompanion(@Nullable CharacterCardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

}
