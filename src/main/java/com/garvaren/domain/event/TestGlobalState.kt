/*
 * Turns the diary red dot on through GlobalState.updateDot; copy keeps other DotData fields.
 */
package com.garvaren.domain.event

class TestGlobalState {
    // 思路：修改一个红点状态
    fun test() {
        GlobalState.updateDot {
            it.copy(diaryDot = true)
        }
    }
}
