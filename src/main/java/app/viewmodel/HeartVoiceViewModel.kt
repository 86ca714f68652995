/*
 * Loads and unlocks heart voices for one user and agent pair. loadHeartVoices posts the parsed
 * response, or null on failure, to heartVoiceLive. unlockHeartVoice sends an unlock command and
 * reports its result through a toast, unlockedLive or a state change.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ApiResponse
import app.http.ResponseCallback
import com.garvaren.domain.resp.HeartVoiceResp
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt

class HeartVoiceViewModel : BaseViewModelKt() {

    private val heartVoiceData = MutableLiveData<HeartVoiceResp?>()
    val heartVoiceLive: LiveData<HeartVoiceResp?> = heartVoiceData

    private val unlockedData = MutableLiveData<Boolean?>()
    val unlockedLive: LiveData<Boolean?> = unlockedData

    fun loadHeartVoices(uid: String, agentUid: String) {
        val url = "/v2/ds/aicompanion/%s/%s/heartVoice/list".format(uid, agentUid)
        requestSilently(url, LinkedHashMap<String, Any?>()).enqueue(
            object : ResponseCallback() {
                override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                    if (code == 0) {
                        val data = resp.parse(HeartVoiceResp::class.java)
                        heartVoiceData.setValue(data)
                    } else {
                        heartVoiceData.setValue(null)
                        // A fixed fallback message is used when the server message is null.
                        mutableToastMessage.setValue(if (msg == null) "获取心声列表失败" else msg)
                    }
                }
            }
        )
    }

    fun unlockHeartVoice(uid: String, agentUid: String, heartVoiceId: Long) {
        val map = LinkedHashMap<String?, Any?>()
        map.put("uid", uid)
        map.put("agentUid", agentUid)
        map.put("commandId", 8)
        map.put("heartVoiceId", heartVoiceId)
        requestPaged("/v2/ds/aicompanion/command", map).enqueue(
            object : ResponseCallback() {
                override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                    // This code is checked before success: it only sets state 8, with no toast,
                    // and leaves unlockedLive unchanged.
                    if (code == -550015) {
                        stateLiveData.setState(8)
                    } else {
                        if (code == 0) {
                            mutableToastMessage.setValue("查看成功")
                            // Only a successful unlock posts true; failures never post false.
                            unlockedData.setValue(true)
                        } else {
                            mutableToastMessage.setValue(if (msg == null) "解锁失败" else msg)
                        }
                    }
                }
            }
        )
    }
}
