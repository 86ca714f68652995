package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet

/** 短视频列表用的竖直 ViewPager（RecommendFragment 的 vvp）。 */
class HchVerticalViewPager(context: Context, attrs: AttributeSet?) : VerticalViewPager(context, attrs)
