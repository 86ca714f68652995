package com.garvaren.domain.event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.LoginResultInfo
import app.util.UserPrefs

/**
 * 全局状态管理类，用于管理红点显示状态。
 */
object GlobalState {
    /**
     * 存储应用的红点数据 _dotData 是一个可变的 LiveData<DotData> 类型变量
     */
    private val _dotData = MutableLiveData(DotData())

    /**
     * dotData 是一个公共的 LiveData<DotData> 类型属性，它提供了对外部暴露的 API
     */
    val dotData: LiveData<DotData>
        get() = _dotData

    /**
     * 初始化红点状态
     * @param resultInfo 用户登录成功后的数据信息
     */
    fun init(resultInfo: LoginResultInfo) {
        // Starts from the current DotData, so other dot fields keep their values.
        GlobalState.updateDot {
            // The diary dot state is read per user, keyed by the uid as a string.
            it.copy(diaryDot = UserPrefs.isDiaryShown(resultInfo.uid.toString()))
        }
    }

    /**
     * 更新红点数据
     */
    fun updateDot(block: (DotData) -> DotData) {
        // Safe to unwrap because _dotData starts with DotData(); setting value must happen on the
        // main thread.
        _dotData.value = block(_dotData.value!!)
    }
}
