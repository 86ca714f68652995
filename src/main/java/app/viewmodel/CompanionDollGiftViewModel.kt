package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.http.ApiResponse
import app.http.ResponseCallback

/**
 * The doll a companion gives: the user takes it in now (settle) or lets it travel and decides
 * later (defer). One request runs at a time.
 */
class CompanionDollGiftViewModel : BaseViewModelKt() {

    private val busy = MutableStateFlow(false)
    val busyState: StateFlow<Boolean> = busy.asStateFlow()

    sealed class DollGiftState {
        /** The doll was deferred; the gift dialog is done. */
        object Success : DollGiftState()
        /** The doll was taken in. */
        object SettleSuccess : DollGiftState()
        data class Failed(val message: String?) : DollGiftState()
        /** The server refused for code -550015 (as for the house doll); the dialog offers a charge. */
        object Busy : DollGiftState()
    }

    private val resultChannel = MutableSharedFlow<DollGiftState>(extraBufferCapacity = 1)
    val resultFlow = resultChannel.asSharedFlow()

    fun settleDoll(uid: Long, dollId: Long) {
        send("/v2/ds/aicompanion/doll/settle", uid, dollId, DollGiftState.SettleSuccess)
    }

    fun deferDoll(uid: Long, dollId: Long) {
        send("/v2/ds/aicompanion/doll/travel", uid, dollId, DollGiftState.Success)
    }

    /**
     * A call while a request is pending, or with a zero uid or dollId, sends nothing.
     */
    private fun send(path: String, uid: Long, dollId: Long, success: DollGiftState) {
        if (busy.value || uid == 0L || dollId == 0L) {
            return
        }
        busy.value = true
        val map = mapOf<String, Any>("uid" to uid, "dollId" to dollId)
        requestPaged(path, map).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, msg: String?, baseResp: ApiResponse) {
                busy.value = false
                viewModelScope.launch {
                    resultChannel.emit(
                        when (code) {
                            0 -> success
                            -550015 -> DollGiftState.Busy
                            else -> DollGiftState.Failed(msg)
                        }
                    )
                }
            }
        })
    }
}
