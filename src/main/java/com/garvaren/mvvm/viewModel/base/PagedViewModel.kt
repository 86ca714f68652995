/*
 * Keeps a paged screen's UI state as LiveData. Subclasses write events and messages through
 * protected mutable fields, and callers read them through read-only views; updatePageState turns a
 * page index and total into a first, middle or last page state.
 */
package com.garvaren.mvvm.viewModel.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

open class PagedViewModel : BaseViewModelKt() {
    // 事件流
    sealed class UiEvent {
        object IdleEvent : UiEvent()
        object LoadingEvent2 : UiEvent()
        object EmptyEvent : UiEvent()
    }

    // 分页状态
    sealed class PageState {
        object FirstPage : PageState()
        object MiddlePage : PageState()
        object LastPage : PageState()
    }

    val events: LiveData<UiEvent>
    val message: LiveData<String>
    private val pageState: MutableLiveData<PageState> =
        MutableLiveData<PageState>()

    protected val mutableEvents = MutableLiveData<UiEvent>()
    protected val mutableMessage = MutableLiveData<String>()

    /**
     * The public views point to the same objects as the mutable fields.
     */
    init {
        events = mutableEvents
        message = mutableMessage
    }

    fun getPageState(): LiveData<PageState> {
        return pageState
    }

    fun updatePageState(index: Int, total: Int) {
        // Index 0 is checked first, so index 0 with total 1 yields FirstPage. Index 2 with total 3
        // yields LastPage.
        pageState.value = when {
            index == 0 -> PageState.FirstPage
            index + 1 == total -> PageState.LastPage
            else -> PageState.MiddlePage
        }
    }
}
