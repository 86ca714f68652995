/*
 * Runs an AI discussion flow in which a user first goes through a test chat and then chats with
 * their own agent, using HTTP requests, the IM login helper and Unity messages. startTest either
 * goes straight to the stored agent when loginInfo.finishTest is already set, or asks the server
 * for a robot uid to chat with during the test. skipTest and loadAgent finish the test, and
 * loadAgent records the agent on loginInfo before opening its chat. startChat only runs once the
 * test is finished, and it uses up any topic set by setTopic. Results reach the UI through the
 * LiveData fields and toast messages.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.im.chat.ImLoginHelper
import app.http.ApiResponse
import app.http.ResponseCallback
import toast.ToastUtil
import app.util.UserPrefs
import com.company.product.OverrideUnityActivity
import com.garvaren.domain.resp.CardUserInfo
import com.garvaren.manager.im.ImUser
import com.garvaren.unity.HRUnityActivity
import com.unity3d.player.UnityPlayer

class AiDiscussionViewModel : ChatViewModel() {
    /**
     * Becomes true once a chat with the stored agent or the test robot has been opened, and false
     * when the test start request fails.
     */
    var testStarted = false
    /**
     * Holds a pending topic from setTopic; startChat sends it at most once, because every response
     * clears it.
     */
    private var topicId: String? = null
    /**
     * Guards against overlapping skip requests: it is set before the request is sent and cleared
     * in its callback.
     */
    private var skipping = false


    private val topicTextData = MutableLiveData<String>()
    val topicText: LiveData<String> get() = topicTextData
    private val skipSucceededData = MutableLiveData<Boolean>()
    val skipSucceeded: LiveData<Boolean> get() = skipSucceededData
    private val agentCreatedData = MutableLiveData<Boolean>()
    val agentCreated: LiveData<Boolean> get() = agentCreatedData
    private val goldCoinsData = MutableLiveData<Long>()
    val goldCoins: LiveData<Long> get() = goldCoinsData

    /* ---------- 基础信息 ---------- */

    fun loadAgent() {
        // On success this stores the agent on loginInfo, marks the test finished, saves it,
        // pushes it to Unity, and then opens the agent chat.
        val url = "/v2/aiagent/agents?ownerUid=%s".format(loginInfo.uid)
        requestSilently(url, emptyMap()).enqueue(
            object : ResponseCallback() {
                override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                    if (code == 0) {
                        val agentName = resp?.getString("agentName")
                        val agentImage = resp?.getString("agentImage")
                        // A null response or a missing field yields 0, so the agent id stored and
                        // later used for chat would be "0".
                        val agentId = resp?.getInt("agentId") ?: 0
                        loginInfo.agentId = agentId.toLong()
                        loginInfo.agentName = agentName
                        loginInfo.agentImage = agentImage
                        loginInfo.finishTest = true
                        UserPrefs.saveLoginInfo(loginInfo)
                        (OverrideUnityActivity.instance as HRUnityActivity).sendUserInfoToUnity(loginInfo,"updateUserInfo")
                        // The agent id, as a string, is used as the IM user id for the chat.
                        startChatWithAgent(loginInfo.agentId.toString())
                        agentCreatedData.value = true
                    } else {
                        mutableToastMessage.value = message
                    }
                }
            }
        )
    }

    fun loadGoldCoins() {
        val map = HashMap<String, Any>()
        // Concatenating with an empty string turns the uid into its string form before it is
        // formatted into the path.
        val url = "/v2/du/metaverse/users/%s/info".format("" + loginInfo.uid)
        requestSilently(url, map).enqueue(
            object : ResponseCallback() {

                override fun onResponse(code: Int, message: String, baseResp: ApiResponse) {
                    if (code == 0) {
                        val info = baseResp.parse(CardUserInfo::class.java)
                        goldCoinsData.value = info.getGoldCoinNum()
                    } else {
                        mutableToastMessage.value = message
                    }
                }
            })
    }


    /* ---------- 聊天 ---------- */

    fun startChat() {
        // No request is sent until the test is finished, which loadAgent marks or the stored login
        // info already holds.
        if (!loginInfo.finishTest) return
        val map = linkedMapOf<String, Any>(
            "uid" to loginInfo.uid
        )
        // The topic is added only when one is pending; otherwise the body carries just the uid.
        topicId?.let {
            map["topicId"] = it
        }
        requestPaged(
            "/v2/ds/metaverse/aidiscussion/chat/start",
            map
        ).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse?) {
                if (code == 0) {
                    // ✅ 真正“服务器成功才显示”的地方
                    sendMessageToUnity("LoadingCtr", "SetChatPlayAnimation", "101")
                }
                // The topic is cleared for both success and failure, so a failed start does not
                // retry with the same topic.
                topicId = null
            }
        })
    }

    /**
     * Empty content is ignored, which leaves both the pending topic id and the shown text
     * unchanged.
     */
    fun setTopic(topicId: String, topicContent:String) {
        //判断topicContent的长度
        if (topicContent.length > 0) {
            this.topicId = topicId
            this.topicTextData.value = topicContent
        }
    }

    fun startChatWithAgent(uid: String?) {
        // Only the uid is meaningful here; the other positional arguments are nulls, an empty
        // string and zeros.
        val user = ImUser(uid, null, null, null, "", 0L, 0)
        this.bindOffsetUser(user)

        // These are set synchronously, before any IM login result arrives.
        userInfoReady = true
        stateLiveData.setState(3)
        val h = ImLoginHelper
        // Messages load only once IM is logged in. A failed login sets state 2 and toasts the
        // reason, but only when the reason is non-null.
        if (!h.isLoggedIn()) {
            h.login { success, reason ->
                if (success) {
                    loadMessages(true)   // ✅ 必须在回调里
                } else {

                    stateLiveData.setState(2)
                    if (reason != null) {
                        ToastUtil.showToast(reason)
                    }
                }
            }
        } else {
            loadMessages(true)
        }
    }

    fun sendMessageToUnity(gameObject: String, funName: String, params: String){

        //打印参数
        android.util.Log.e("sendMsgToUnity f vm ", "  gameObject:" + gameObject + "   funName:" + funName + "  params:" + params);

        // The Unity call targets a GameObject by name and invokes the named method with a single
        // string argument.
        UnityPlayer.UnitySendMessage(gameObject,funName,params)
    }

    /* ---------- 测试流程 ---------- */

    fun startTest() {
        // When the test was already finished, the server is not asked; chat opens directly with
        // the stored agent.
        if (loginInfo.finishTest) {
             startChatWithAgent(loginInfo.agentId.toString())
             testStarted = true
            return
        }

        requestPaged(
            "/v2/ds/metaverse/aidiscussion/test/start",
            mapOf("uid" to loginInfo.uid)
        ).enqueue(object : ResponseCallback() {
            override fun onResponse(
                code: Int,
                message: String?,
                resp: ApiResponse?
            ) {
                if (code == 0) {
                    // The robot uid may be null, and it is passed on as is.
                    val oracleRobotUid = resp?.getString("oracleRobotUid")
                    startChatWithAgent(oracleRobotUid)
                    testStarted = true
                } else {
                    ToastUtil.showToast(message)
                    testStarted = false
                }

            }
        })
    }

    fun skipTest() {
        // A second call while a skip is in flight only shows a please-wait toast and sends
        // nothing.
        if (skipping) {
            mutableToastMessage.value = "结果生成中，请稍后"
            return
        }

        skipping = true
        val map = linkedMapOf<String, Any>(
            "uid" to loginInfo.uid
        )
        requestPaged(
            "/v2/ds/metaverse/aidiscussion/test/skip",
            map
        ).enqueue(object : ResponseCallback() {
            override fun onResponse(
                code: Int,
                message: String?,
                resp: ApiResponse?
            ) {
                // The flag is cleared before the branch, so a failed skip can be retried.
                skipping = false
                if (code == 0) {
                    skipSucceededData.value = true
                } else {
                    mutableToastMessage.value = message
                }
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 8
    }
}
