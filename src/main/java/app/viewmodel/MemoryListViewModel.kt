/*
 * Pages through a companion's memory list and unlocks single entries. loadMemories moves pageNum
 * before sending, either back to 1 on reset or one page forward. On failure it steps pageNum back,
 * so the next call asks for the same page again. Each successful page replaces memoryList and
 * memoryListLive with that page alone, and hasMore follows the response. unlockMemory reports
 * through a toast, loadingLive or state 8.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.resp.MemoryListResp
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

class MemoryListViewModel :BaseViewModelKt(){
    /**
     * Page last requested; starts at 1.
     */
    var pageNum: Int = 1
    private val PAGE_SIZE:Int = 20

    private val memoryData = MutableLiveData<MemoryListResp?>()
    val memoryListLive: LiveData<MemoryListResp?> = memoryData

    private val loadingState = MutableLiveData<Boolean?>()
    val loadingLive: LiveData<Boolean?> = loadingState

    var memoryList: MemoryListResp?=null
    var hasMore: Boolean=false

    fun loadMemories(reset:Boolean,uid:String,agentUid :String ){

        // Reset also clears hasMore until a response sets it again.
        if (reset) {
            pageNum = 1
            hasMore = false
        } else {
            // For example, after pages 1 and 2 have loaded, the next call asks for page 3.
            pageNum += 1
        }

        val path = String.format("/v2/ds/aicompanion/%s/%s/memory/list",uid,agentUid)

        val map = mapOf<String,Any>("pageNum" to pageNum, "pageSize" to PAGE_SIZE)

        requestSilently(path, map).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(
                code: Int,
                msg: String?,
                resp: ApiResponse
            ) {
                if (code == 0) {
                    val data = resp.parse(MemoryListResp::class.java)
                    memoryList = data
                    // A null parse result keeps the previous hasMore, while memoryListLive still
                    // receives null.
                    if (data != null) hasMore = data.hasMore
                    memoryData.value = data
                }else{
                    // For example, a failed page 3 request sets pageNum back to 2; a failed page 1
                    // leaves it at 1.
                    if (pageNum > 1) pageNum -= 1
                    memoryData.value = null
                    mutableToastMessage.value = msg ?: "获取回忆列表失败"
                }
            }
        })
    }


    fun unlockMemory(uid:String,agentUid :String, heartVoiceId:Long){
        // The command id 8 is sent together with heartVoiceId in the request body.
        val map = mapOf<String,Any?>("uid" to uid,"agentUid" to agentUid,"commandId" to 8,"heartVoiceId" to heartVoiceId)

        requestPaged("/v2/ds/aicompanion/command",map).enqueue(object : ResponseCallback() {
            override fun onResponseFinish(code: Int, msg: String?, resp: ApiResponse) {

                when(code){
                    0 ->{
                        mutableToastMessage.value = "查看成功"
                        // This is the only place in this class that writes loadingLive.
                        loadingState.value = true
                    }
                    -550015 -> {
                        // Code -550015 is passed on as state 8 with no toast.
                        stateLiveData.setState(8)

                    }
                    else -> {
                        mutableToastMessage.value = msg ?: "解锁失败"
                    }
                }
            }
        })
    }

}
