/*
 * Contract for holders that expose a video container ViewGroup and a thumbView.
 */
package com.garvaren.domain.interfaces

import android.view.View
import android.view.ViewGroup

/**
 * 视频ViewHolder接口
 */
interface IVideoViewHolder {
    val videoContainer: ViewGroup

    val thumbView: View
}
