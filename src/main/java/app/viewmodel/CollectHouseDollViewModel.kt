/*
 * Sends settle and travel requests for a doll and reports their outcomes to the UI. Both actions
 * share one busy flag, exposed as busyFlow, so a second request is ignored until the first
 * response arrives. Both also refuse a zero uid or dollId without sending anything. Results are
 * emitted as DollState values on a shared flow from a coroutine in viewModelScope, so observers
 * must collect eventFlow rather than read a current value.
 */
package app.viewmodel

import androidx.lifecycle.viewModelScope
import com.garvaren.domain.resp.CompanionDollItem
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.http.ApiResponse
import app.http.ResponseCallback

class CollectHouseDollViewModel: BaseViewModelKt(){

    /**
     * Shared by settleDoll and travelDoll, so only one of the two requests can be in flight at a
     * time.
     */
    private val busyState = MutableStateFlow(false)
    val busyFlow: StateFlow<Boolean> = busyState.asStateFlow()

    sealed class DollState {
        data class SettleSuccess(val settled:Boolean): DollState()
        data class Failed(val message:String?): DollState()
        object Locked: DollState()
        object Idle: DollState()
    }

    /**
     * With no replay, an event emitted while nothing is collecting is lost; the one extra buffer
     * slot lets emit go on without waiting for a slow collector.
     */
    private val eventChannel = MutableSharedFlow<DollState>(extraBufferCapacity = 1)
    val eventFlow = eventChannel.asSharedFlow()

    fun settleDoll(uid:Long,dollId:Long,flag:Boolean){
        // A zero id counts as missing; returning here leaves busyState untouched.
        if (busyState.value || uid == 0L || dollId == 0L){
            return
        }

        busyState.value = true

        val map = mapOf<String,Any>("uid" to uid,"dollId" to dollId)

        requestPaged("/v2/ds/aicompanion/doll/settle",map).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(
                code: Int,
                msg: String?,
                baseResp: ApiResponse
            ) {
                // Cleared for every response code, before the event is emitted, so a failure never
                // leaves the flag stuck.
                busyState.value = false
                viewModelScope.launch {
                    when {
                        code == 0 -> {
                            val data = baseResp.parse(CompanionDollItem::class.java)
                            // A null parse result gives false, as does any status other than 2;
                            // for example, status 2 yields SettleSuccess(true).
                            val settled = data?.status == 2
                            eventChannel.emit(
                                DollState.SettleSuccess(settled)
                            )
                        }
                        // This code becomes Locked instead of Failed, so no server message reaches
                        // the UI for it.
                        code == -550015 -> eventChannel.emit(DollState.Locked)
                        else -> eventChannel.emit(DollState.Failed(msg))
                    }
                }
            }
        })
    }

    fun travelDoll(uid:Long,dollId:Long){
        if (busyState.value || uid == 0L || dollId == 0L){
            return
        }

        busyState.value = true

        val map = mapOf<String,Any>("uid" to uid,"dollId" to dollId)

        requestPaged("/v2/ds/aicompanion/doll/travel",map).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, msg: String?, baseResp: ApiResponse) {
                busyState.value = false
                viewModelScope.launch {
                    when {
                        // Travel success emits Idle, not SettleSuccess.
                        code == 0 -> eventChannel.emit(DollState.Idle)
                        else -> eventChannel.emit(DollState.Failed(msg))
                    }
                }
            }
        })
    }

}
