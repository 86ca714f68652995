/*
 * Screen for choosing a card avatar from the user's uploaded images or the system set, saving it,
 * and returning the chosen image path. createViewModelConfig supplies the view model. initView
 * stores the login, initData loads the card user, and initObserver routes state codes to
 * onStateChanged. State 2 builds two four-column grids and requests both avatar lists, state 7
 * refills the uploaded grid, and state 8 returns the result. Each click shows the image in the
 * header and clears the other grid's selection, so one avatar stays selected across both grids.
 */
package com.garvaren.ui.activity.card;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.adapter.AvatarUploadAdapter;

import app.base.BaseActivity;

import com.garvaren.domain.LoginResultInfo;
import com.garvaren.domain.bean.AvatarUploadBean;
import com.garvaren.domain.resp.CardUserInfo;
import com.garvaren.manager.ImageLoader;
import com.garvaren.mvvm.viewModel.base.BindingConfig;
import com.garvaren.ui.R;

import app.binding.ContentPageBinding;
import app.upload.UploadProgressListener;

import java.util.ArrayList;

import common.StringUtil2;

import toast.ToastUtil;

import app.util.StatusBarUtil;
import app.util.UserPrefs;

import app.viewmodel.UserCardViewModel;

public class CardAvatarUploadActivity extends BaseActivity<ContentPageBinding> implements UploadProgressListener {
    private UserCardViewModel viewModel;
    /**
     * Read in initView. Supplies the uid when saving and when loading uploaded avatars.
     */
    private LoginResultInfo loginInfo;
    /**
     * Null until state 2 arrives with the card info loaded.
     */
    private AvatarUploadAdapter uploadedAdapter;
    private AvatarUploadAdapter defaultAvatarAdapter;

    private void onRetakeClick(View view) {
        // Asks the view model to save the selected avatar for the stored uid.
        viewModel.saveAvatar(loginInfo.uid);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onUploadedAvatarClick(AvatarUploadBean avatar) {
        // An avatar with no URL is shown from its local address and selected as kind 2. One with a
        // URL is shown from that URL and selected as kind 1.
        if (StringUtil2.isEmpty(avatar.getUrl())) {
            ImageLoader.loadCircleImage(this, avatar.getLocalAddress(), getBinding().ivHeader);
            viewModel.selectAvatar(2, avatar);
        } else {
            ImageLoader.loadCircleImage(this, avatar.getUrl(), getBinding().ivHeader);
            viewModel.selectAvatar(1, avatar);
        }

        defaultAvatarAdapter.clearSelection();
    }

    private void onDefaultAvatarClick(AvatarUploadBean avatar) {
        ImageLoader.loadCircleImage(this, avatar.getUrl(), getBinding().ivHeader);
        uploadedAdapter.clearSelection();
        // System avatars are selected as kind 0.
        viewModel.selectAvatar(0, avatar);
    }

    // State codes: 7 refreshes the uploaded avatars, 8 means saved, 2 means card info loaded
    private void onStateChanged(Integer state) {
        if (state == 7) {
            // uploadedAdapter stays null until state 2, so a state 7 that comes earlier is skipped
            // instead of failing.
            if (viewModel.isAvatarsLoaded() && uploadedAdapter != null) {
                ArrayList<AvatarUploadBean> avatars = new ArrayList<>();
                // A blank AvatarUploadBean goes first, so the grid has one more cell than the view
                // model's list. For 3 uploads the adapter gets 4 items.
                avatars.add(new AvatarUploadBean());
                avatars.addAll(viewModel.getAvatarList());
                uploadedAdapter.setAvatars(avatars);
            }

        } else if (state == 8) {
            ToastUtil.show("修改成功");
            Intent intent = getIntent();
            AvatarUploadBean avatarUploadBean = viewModel.getSelectedAvatar();

            // Only a null URL picks the local address. The path goes back under imagePath, on the
            // intent that started this screen, with RESULT_OK.
            if (avatarUploadBean.getUrl() == null) {
                intent.putExtra("imagePath", avatarUploadBean.getLocalAddress());
            } else {
                intent.putExtra("imagePath", avatarUploadBean.getUrl());
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if (state == 2 && viewModel.isInfoLoaded()) {
            CardUserInfo cardInfo = viewModel.getCardUser();
            // Both adapters get the card's current avatar id. The uploaded adapter is built with
            // true and the system adapter with false.
            uploadedAdapter = new AvatarUploadAdapter(this, true, cardInfo.getAvatarId(), this::onUploadedAvatarClick);
            getBinding().rvFirst.setLayoutManager(new GridLayoutManager(this, 4));
            getBinding().rvFirst.setAdapter(uploadedAdapter);
            defaultAvatarAdapter = new AvatarUploadAdapter(this, false, cardInfo.getAvatarId(), this::onDefaultAvatarClick);
            getBinding().rvSecond.setLayoutManager(new GridLayoutManager(this, 4));
            getBinding().rvSecond.setAdapter(defaultAvatarAdapter);
            ImageLoader.loadCircleImage(this, cardInfo.getAvatar(), getBinding().ivHeader);
            // Both avatar lists are requested here. setAvatars takes whatever getSysAvatars holds
            // right after loadSysAvatars returns.
            viewModel.loadAvatars(loginInfo.getUid());
            viewModel.loadSysAvatars();
            defaultAvatarAdapter.setAvatars(viewModel.getSysAvatars());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBinding().btnAction.setOnClickListener(this::onRetakeClick);
        getBinding().viewDivider.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        // Resetting to -1 first stops the new observer from replaying a state left over from
        // before, since LiveData hands its latest value to each new observer.
        viewModel.resetState();
        viewModel.getStateLiveData().observe(this, this::onStateChanged);
    }

    @Override
    protected void initView() {
        loginInfo = UserPrefs.getLoginInfo();
        StatusBarUtil.setTranslucent(this, null);
        StatusBarUtil.setLightMode(this, true);
    }

    @Override
    protected void initData() {
        super.initData();
        LoginResultInfo loginInfo = UserPrefs.getLoginInfo();
        viewModel.setUserId(loginInfo.uid);
        viewModel.loadUserInfo();
    }

    @Override
    protected BindingConfig createViewModelConfig() {
        viewModel = getViewModel(UserCardViewModel.class);
        // Binds the view model to variable 2 of the activity_card_avatar_upload layout.
        return new BindingConfig(R.layout.activity_card_avatar_upload, 2, viewModel);
    }
}
