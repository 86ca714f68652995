package com.garvaren.ui.view.video;

import android.content.Context;

import com.garvaren.ui.R;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of a full-screen feed or guide video: it has no bars of its own; the screens that use it
 * add their control views with addControlComponent.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_tiktok_controller;
    }
}
