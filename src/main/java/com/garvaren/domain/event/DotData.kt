package com.garvaren.domain.event

/**
 * 控制红点显示的数据类：
 * - diaryDot: 日记页面的红点状态
 *   - false - 不显示红点
 *   - true  - 显示红点
 */
data class DotData(
    val diaryDot: Boolean = false,
)
