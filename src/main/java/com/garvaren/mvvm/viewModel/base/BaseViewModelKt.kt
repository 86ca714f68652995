/*
 * Base ViewModel holding UI state shared by screens: load state, page position and toast messages.
 * Subclasses write each value through a protected mutable holder, and it is exposed read-only.
 * Toasts have two paths: a LiveData cleared with clearToast, and a SharedFlow emitted on
 * viewModelScope.
 */
package com.garvaren.mvvm.viewModel.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * 该基类ViewModel提供通用的状态管理和事件通知机制。
 * 包括 toast展示 和页面加载状态。
 */
open class BaseViewModelKt: BaseViewModel() {

    //页面持有的UI状态管理
    val loadState: LiveData<LoadState>
        get() = mutableLoadState
    /**
     * Protected, so subclasses switch between Loading, Content and Empty.
     */
    protected val mutableLoadState = MutableLiveData<LoadState>()

    val pagePosition: LiveData<PagePosition>
        get() = mutablePagePosition
    private val mutablePagePosition = MutableLiveData<PagePosition>()

    val toastMessage: LiveData<String> //  LiveData 持有 Toast 状态
        get() = mutableToastMessage
    protected val mutableToastMessage = MutableLiveData<String>()

    val toastFlow: SharedFlow<String>
        get() = toastChannel
    /**
     * With the default of no replay, a message emitted while nothing collects is lost.
     */
    protected val toastChannel = MutableSharedFlow<String>()

    // 清除Toast
    fun clearToast() {
        // Setting null lets observers distinguish the cleared state from a pending message.
        mutableToastMessage.value = null
    }

    // 更新页面位置状态（首页、末页或中间页
    fun updatePagePosition(currentPage: Int, totalPages: Int) {
        // Pages are zero-based and the first match wins. For example, page 4 of 5 gives Last, page
        // 2 of 5 gives Middle, and page 0 of 1 gives First.
        mutablePagePosition.value = when {
            currentPage == 0 -> PagePosition.First
            currentPage + 1 == totalPages -> PagePosition.Last
            else -> PagePosition.Middle
        }
    }


    // 通过 SharedFlow 发送 Toast 消息
    protected fun showToast(message: String) {
        // emit suspends, so it runs in viewModelScope and is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            toastChannel.emit(message)
        }
    }

    // 页面位置状态（首页、末页或中间页）
    sealed class PagePosition {
        object First : PagePosition()  // 首页状态
        object Last : PagePosition()   // 末页状态
        object Middle : PagePosition() // 中间页状态
    }

    // 页面加载状态
    sealed class LoadState {
        object Loading : LoadState()
        object Content : LoadState()
        object Empty : LoadState()
    }
}
