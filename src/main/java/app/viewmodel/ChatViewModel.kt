/*
 * Keeps one chat screen's message list in step with the IM layer. A listener registered at
 * construction appends outgoing messages and swaps in the confirmed copy once each is sent.
 * History loads replace the whole list, and every change sets a state on stateLiveData for the UI.
 * bindOffsetUser must run before any callback or load reads offsetUser. The other calls hit HTTP
 * endpoints for the treasure box state, a red packet or transfer action and an image upload,
 * report through LiveData, and onDestroy unregisters the listener.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.im.chat.ImMessageListener
import app.im.chat.ImReadReceipt
import app.im.chat.ImServices
import app.im.chat.MessageHistory
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.entity.MsgRedPacket
import com.garvaren.domain.entity.MsgTransfer
import com.garvaren.domain.resp.TreasureBoxInfo
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.UserPrefs
import toast.ToastUtil
import java.io.File

open class ChatViewModel : BaseViewModelKt() {
    /**
     * Set only by bindOffsetUser; reading it earlier throws UninitializedPropertyAccessException,
     * which is why the listener checks userInfoReady first.
     */
    lateinit var offsetUser: ImUser
    var userInfoReady = false
    /**
     * When true, onMessageSending also accepts messages whose sender is the logged-in user's uid.
     */
    var selfChatEnabled = false
    /**
     * Derived in bindOffsetUser from groupId being non-null; it chooses group or C2C history in
     * loadMessages.
     */
    private var isGroupChat = false
    /**
     * Recomputed after each page arrives in onMessagesLoaded.
     */
    var hasMore = true
    val messageList = arrayListOf<IMMessage>()
    /**
     * Turned true when a sending message is appended, and false once a send is confirmed, a page
     * loads or a message action succeeds.
     */
    var loading = true
    private val uploadResultData = MutableLiveData<String>()
    val uploadResult: LiveData<String> get() = uploadResultData
    /**
     * The setter is private, so outside code reads it, or treasureBoxState, but cannot replace the
     * LiveData.
     */
    var treasureBoxData = MutableLiveData<TreasureBoxInfo>()
        private set
    val treasureBoxState: LiveData<TreasureBoxInfo> get() = treasureBoxData

    /**
     * Read once when the view model is created; nothing in this class refreshes it.
     */
    var loginInfo: LoginResultInfo = UserPrefs.getLoginInfo()
        private set

    private val messageListener = object : ImMessageListener {
        override fun onMessageSending(message: IMMessage) {
            if (!userInfoReady) {
                Log.e("ChatViewModel", "用户信息未准备好，无法处理消息")
                return
            }
            // Both groupIds must be non-null and equal, so a one-to-one message with a null
            // groupId never counts as a group match.
            val isGroup = (message.groupId != null && offsetUser.groupId != null) && message.groupId == offsetUser.groupId
            // Accepts the peer's messages, the user's own messages when selfChatEnabled is set, or
            // any message in the bound group.
            if (
                message.senderId == offsetUser.uid
                || (selfChatEnabled && message.senderId == loginInfo.uid.toString())
                || isGroup
            ) {
                Log.d("ChatViewModel", "收到事件")
                messageList.add(message)
                loading = true
                stateLiveData.setState(1)
            }
        }

        override fun onMessageSent(message: IMMessage) {
            if (!userInfoReady) {
                Log.e("ChatViewModel", "用户信息未准备好，无法处理消息")
                return
            }
            // Matches the peer's sender id, or a non-null groupId equal to the bound group's.
            if (message.senderId == offsetUser.uid || (message.groupId != null && message.groupId == offsetUser.groupId)) {
                Log.d("AudioUpdate", "更新文件成功")
                // 更新
                for (i in messageList.indices) {
                    if (messageList[i].messageId == message.messageId) {
                        // 使用新创建的消息替换这一项
                        messageList[i] = message
                        break
                    }
                }
                loading = false
                stateLiveData.setState(1)
            }
        }

        override fun onNotice(messageId: String) {
        }

        override fun onReadReceiptsReceived(receiptList: List<ImReadReceipt>) {
        }
    }

    init {
        ImServices.messageCallback.addListener(messageListener)
    }

    /**
     * Example with pageSize 20: 40 loaded gives hasMore true, 35 gives false, and an empty list
     * gives false.
     */
    private val onMessagesLoaded: (List<IMMessage>) -> Unit = { list ->
        hasMore = list.isNotEmpty() && list.size % MessageHistory.Companion.pageSize == 0
        messageList.clear()
        messageList.addAll(list)
        loading = false
        stateLiveData.setState(1)
    }

    /**
     * Sets state 4 and shows the server message only when one is given.
     */
    private val onLoadError: (Int, String?) -> Unit = { _, msg ->
        stateLiveData.setState(4)
        msg?.let { ToastUtil.show(it) }
    }

    /**
     * A startId of "-1" collects every message id. Any other value collects the ids after the
     * first message with that id, or none if it is absent. messageList itself is not changed here;
     * success only sets state 5.
     */
    fun loadHistory(startId: String) {
        val needDeleteList = arrayListOf<String>()
        if (startId != "-1") {
            // 收集 startId 之后的所有消息
            for (i in 0 until messageList.size) {
                if (messageList[i].messageId == startId) {
                    for (j in i + 1 until messageList.size) {
                        needDeleteList.add(messageList[j].messageId)
                    }
                    break
                }
            }
        } else {
            if (messageList.isNotEmpty()) {
                for (i in 0 until messageList.size) {
                    needDeleteList.add(messageList[i].messageId)
                }
            }
        }
        ImServices.messageHistory.deleteMessages(
            needDeleteList
        ) { success, msg ->
            if (success) {
                stateLiveData.setState(5)
            } else {
                msg?.let { ToastUtil.show(it) }
            }
        }
    }

    /**
     * Paired with onRefreshError: both set state 3, so the UI sees the same state whether clearing
     * succeeds or fails.
     */
    private val onLoadComplete: () -> Unit = {
        stateLiveData.setState(3)
    }

    private val onRefreshError: (Int, String?) -> Unit = { _, msg ->
        stateLiveData.setState(3)
        msg?.let { ToastUtil.show(it) }
    }

    fun loadInitial() {
        // Passes the peer uid and groupId, either of which may be null for the other chat type.
        ImServices.messageHistory.clearHistory(offsetUser.uid, offsetUser.groupId, onLoadComplete, onRefreshError)
    }

    fun loadMessages(reset: Boolean) {
        // Clearing before the request empties the screen at once; onMessagesLoaded replaces the
        // list again anyway.
        if (reset) {
            hasMore = true
            messageList.clear()
        }
        if (isGroupChat) {
            ImServices.messageHistory.loadGroupHistory(
                offsetUser.groupId!!,
                reset,
                onMessagesLoaded,
                onLoadError
            )
        } else {
            ImServices.messageHistory.loadC2CHistory(offsetUser.uid!!, reset, onMessagesLoaded, onLoadError)
        }
    }

    // 宝箱状态
    fun fetchTreasureBoxState(isShowDialog: Boolean) {
        val params = HashMap<String, Any?>()
        // The uid is put into the path, so the request is tied to the logged-in user.
        val path = String.format("/v2/dt/luckyBox/%s/state", loginInfo.uid)
        requestSilently(path, params).subscribe(object : ResponseCallback() {
            override fun onResult(code: Int, message: String, response: ApiResponse) {
                // Non-zero codes are ignored, leaving treasureBoxData unchanged.
                if (code == 0) {
                    val state = response.parse(TreasureBoxInfo::class.java)
                    // If parsing yields null, null is posted to observers.
                    state?.isShowDialog = isShowDialog
                    treasureBoxData.value = state
                }
            }
        })
    }

    /**
     * Posts the action with status 0. On success it rewrites the first content item of the message
     * whose id equals msgKey so that its JSON status is 1.
     */
    fun updateMessageAction(uid: Long, phoneUid: Long, msgKey: String, amount: String, remark: String?, contentType: String) {
        val params = linkedMapOf<String, Any?>()
        params["uid"] = uid
        params["phoneUid"] = phoneUid
        params["msgKey"] = msgKey
        params["contentType"] = contentType
        params["amount"] = amount
        // A null remark is sent as an empty string rather than omitted.
        params["remark"] = remark ?: ""
        params["status"] = 0
        // 网络请求
        requestPaged("/v2/ds/aicompanion/phone/message/action", params).subscribe(object : ResponseCallback() {
            override fun onResult(code: Int, message: String?, response: ApiResponse) {
                if (code == 0) {
                    // 更新本地消息内容
                    for (i in messageList.indices) {
                        if (messageList[i].messageId == msgKey) {
                            val data = messageList[i].msgData?.data
                            data?.content?.let { list ->
                                if (list.isNotEmpty()) {
                                    val item = list[0]
                                    // Only "redPacket" and "transfer" are rewritten. Malformed
                                    // JSON turns into null through runCatching, and the item is
                                    // then left as it was.
                                    if (contentType == "redPacket") {
                                        val redpacket = runCatching { GsonUtils.fromJson(item.value, MsgRedPacket::class.java) }.getOrNull()
                                        redpacket?.let {
                                            val json = GsonUtils.toJson(it.copy(status = 1))
                                            item.value = json
                                        }
                                    } else if (contentType == "transfer") {
                                        val transfer = runCatching { GsonUtils.fromJson(item.value, MsgTransfer::class.java) }.getOrNull()
                                        transfer?.let {
                                            val json = GsonUtils.toJson(it.copy(status = 1))
                                            item.value = json
                                        }
                                    }
                                }
                            }
                            // State is only refreshed when a message with that id exists in the
                            // list.
                            loading = false
                            stateLiveData.setState(1)
                            break
                        }
                    }
                } else {
                    // Falls back to a fixed text when the server gives no message.
                    mutableToastMessage.value = message ?: "操作失败"
                }
            }
        })
    }

    fun bindOffsetUser(offsetUser: ImUser) {
        // Sets all three fields together, so the listener's userInfoReady gate and the group
        // choice stay consistent with the bound user.
        this.offsetUser = offsetUser
        this.userInfoReady = true
        this.isGroupChat = offsetUser.groupId != null
    }

    fun uploadImage(imagePath: String) {
        val params = hashMapOf<String, Any?>()
        params["imageType"] = IMAGE_TYPE
        // 准备文件参数
        val fileList = arrayListOf<File>(
            File(imagePath)
        )
        // The uid and a fixed platform query parameter are placed in the upload path.
        val path = String.format("/v2/image/uploadMsgPic/%s?platform=9", loginInfo.uid)

        // The upload runs on the IO scheduler and the result is observed on the main thread, which
        // is where LiveData.value may be assigned.
        ApiClient.uploadFiles(
            path, params, "image", fileList
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object :
            ResponseCallback() {
            override fun onResult(code: Int, message: String, response: ApiResponse) {
                if (code == 0) {
                    // A success response without a "str" value is reported as an upload failure.
                    val imageUrl = response.getString("str")
                    if (imageUrl != null) {
                        uploadResultData.value = imageUrl
                    } else {
                        mutableToastMessage.value = "上传失败"
                    }
                } else {
                    mutableToastMessage.value = message
                }
            }
        })
    }

    companion object {
        /**
         * Sent as the imageType form field with each upload.
         */
        const val IMAGE_TYPE = 8
    }

    fun onDestroy() {
        // The listener object holds a reference to this view model, so without this call
        // ImServices keeps both alive and still delivers callbacks.
        ImServices.messageCallback.removeListener(messageListener)
    }
}
