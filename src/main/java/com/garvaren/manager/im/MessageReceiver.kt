/*
 * Receives incoming instant messages from the V2TIM SDK, turns some custom messages into on-screen
 * actions, and then passes every event on to the registered ImMessageListener instances. register
 * attaches the private messageListener to the SDK message manager, and no callback reaches this
 * class before that call. For each new message, MessageMapper maps the raw V2TIMMessage. Its
 * parsed msgData is checked for type 500 or 501 and dispatched by subType to dialogs, toasts,
 * EventBus posts or navigation on the current top activity, and only then is the message handed to
 * each listener. Nullable dialog fields record which popups are open so that a repeated message
 * does not stack a second copy, and each field is reset from its dialog's dismiss listener.
 */
package com.garvaren.manager.im

import android.content.DialogInterface
import android.util.Log
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import app.im.chat.ImMessageListener
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.garvaren.domain.bean.CommentNoticeBean
import com.garvaren.domain.event.GlobalState
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.domain.resp.ClosenessUpdateInfo
import com.garvaren.domain.resp.CompanionDollGiftInfo
import com.garvaren.domain.resp.HeartBearRecordItem
import com.garvaren.domain.resp.LargeRunwayMsgInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.PageReporter
import com.garvaren.ui.activity.chat.ChatActivity
import com.garvaren.ui.activity.chat.HeartVoiceListActivity
import com.garvaren.ui.activity.chat.MemoryListActivity
import com.garvaren.ui.fragment.LoveCompanionsFragment
import com.garvaren.unity.HRUnityActivity
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import app.dialog.CompanionDollGiftDialog
import app.dialog.HeartbeatDiaryDialog
import app.dialog.InviteCardDialog
import dialog.charge.NoEnergyDialog
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.dialog2.CharacterCardDialog
import app.dialog2.CommentNoticeDialog
import app.dialog2.ConfirmDialog
import app.dialog2.DiaryMapDialog
import toast.ToastUtil
import app.util.AppHelper
import app.util.UserPrefs

class MessageReceiver {
    companion object

    /**
     * A copy-on-write list lets SDK callbacks iterate while addListener or removeListener change
     * it from another thread. Each loop walks a snapshot, so a listener removed during a dispatch
     * may still receive the event being delivered.
     */
    private val listeners = CopyOnWriteArrayList<ImMessageListener>()

    /**
     * Non-null while the dialog for type 501 subType 4 exists. The null check in that branch
     * blocks duplicates, and the dialog's dismiss listener clears the field.
     */
    private var smallPhoneDialog: HeartbeatDiaryDialog? = null
    /**
     * Holds the dialog for type 501 subType 5 and is used the same way: set on show, cleared on
     * dismiss, and checked before any new one is made.
     */
    private var commentDialog: CommentNoticeDialog? = null
    /**
     * Guards the type 500 subType 22 dialog. A new reminder is shown only after the previous one
     * has been dismissed.
     */
    private var usageReminderDialog: ConfirmDialog? = null
    /**
     * Set by type 500 subType 29 and also read by subType 30. While it is non-null, reward text
     * goes to this dialog instead of a toast.
     */
    private var popupDialog: NoEnergyDialog? = null
    /**
     * Holds the type 500 subType 27 dialog. Unlike the other dialog fields, the duplicate check
     * reads isShowing rather than only testing for null.
     */
    private var dollGiftDialog: CompanionDollGiftDialog? = null

    /**
     * 添加消息监听器
     */
    fun addListener(listener: ImMessageListener) {
        // The contains check, which relies on the listener's equals, keeps each listener in the
        // list at most once, so a repeated add does not cause double delivery.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            Log.d("MessageReceiver", "添加消息监听器，当前数量: ${listeners.size}")
        }
    }

    /**
     * Attaches messageListener to the SDK message manager. This class keeps no flag recording
     * whether registration has already been done.
     */
    fun register() {
        // 设置高级监听器
        V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
        Log.d("MessageReceiver", "初始化腾讯IM高级消息监听器")
    }

    /**
     * 移除消息监听器
     */
    fun removeListener(listener: ImMessageListener) {
        // remove returns false when the listener is absent, so removing an unknown listener does
        // nothing and logs nothing.
        if (listeners.remove(listener)) {
            Log.d("MessageReceiver", "移除消息监听器，当前数量: ${listeners.size}")
        }
    }

    /**
     * 高级消息监听器
     */
    private val messageListener = object : V2TIMAdvancedMsgListener() {

        // Null messages are ignored entirely. For a non-null message, the custom handling below
        // runs first and listener delivery follows, so listeners see the message after any dialog
        // or event it triggered.
        override fun onRecvNewMessage(message: V2TIMMessage?) {
            // 处理接收到的新消息
            message?.let {
                // The same mapped chatMessage is used for parsing below and as the payload handed
                // to every listener.
                val chatMessage = MessageMapper.toChatMessage(it)

                // 解析自定义消息体
                val msgData = chatMessage.msgData
                // Messages without parsed custom data skip straight to listener delivery.
                if (msgData != null) {
                    // Labelled run block: each return@parse ends only the custom handling, so the
                    // listener loop after it still runs.
                    run parse@{
                        // Type 500 requires exactly one content item, and every branch reads
                        // content[0] as a ContentItem. A type 500 payload with zero or two items
                        // matches nothing here and also fails the 501 check, so it only reaches
                        // listeners.
                        if (msgData.data.content.size == 1 && msgData.type == 500) {
                            // Fetched once for all subtypes and may be null. Each branch decides
                            // for itself whether a missing activity ends handling.
                            val topActivity = BaseActivity.getTopActivity()
                            // Subtypes not listed here are ignored by this block.
                            when (msgData.subType) {
                                6 -> {
                                    // Subtype 6 parses the item's JSON into a HeartBearRecordItem.
                                    // The dialog appears only when parsing succeeds and the top
                                    // activity is a BaseActivity.
                                    val item = GsonUtils.fromJson(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        HeartBearRecordItem::class.java
                                    )
                                    if (item != null && topActivity is BaseActivity<*>) {
                                        topActivity.showHeartBearDialog(item, chatMessage.senderId)
                                        // Besides the dialog, the two list screens reload their
                                        // data when one of them happens to be on top.
                                        if (topActivity is HeartVoiceListActivity) {
                                            topActivity.loadHeartVoices()
                                        }
                                        if (topActivity is MemoryListActivity) {
                                            topActivity.refreshMemories()
                                        }
                                    }
                                }

                                8 -> {
                                    // Subtype 8 uses the item's raw string without JSON parsing.
                                    val value = msgData.data.content[0] as MessageContentParser.ContentItem
                                    // 活动邀请展示奖励
                                    if (topActivity == null) {
                                        Log.w("MessageReceiver", "无法展示邀请奖励")
                                        return@parse
                                    }
                                    // On the Unity screen, a user whose login info has finishTest
                                    // false gets no invite dialog. The value is stored in
                                    // PageReporter.reportScene instead.
                                    if (topActivity is HRUnityActivity) {
                                        if (!UserPrefs.getLoginInfo().finishTest) {
                                            PageReporter.reportScene = value.value
                                            return@parse
                                        }
                                    }
                                    // In every other case with an activity present, the invite
                                    // card is shown with the raw value.
                                    InviteCardDialog(topActivity, value.value).showInviteCard()
                                }

                                9 -> {
                                    // Subtype 9 requires both a top activity and parsed info, yet
                                    // it only posts an EventBus event and never touches the
                                    // activity itself.
                                    val info = GsonUtils.fromJson(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        LargeRunwayMsgInfo::class.java
                                    )
                                    if (topActivity == null || info == null) {
                                        Log.w("MessageReceiver", "无法展示大跑道消息，缺少必要信息")
                                        return@parse
                                    }
                                    EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.SHOW_LARGE_RUNWAY, info))
                                }

                                10 -> {
                                    // Subtype 10 has no activity requirement, so closeness updates
                                    // are posted even when no screen is on top.
                                    val info = GsonUtils.fromJson(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        ClosenessUpdateInfo::class.java
                                    )
                                    if (info == null) {
                                        Log.w("MessageReceiver", "没有转换成功好感值更新信息")
                                        return@parse
                                    }
                                    EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.CLOSENESS_UPDATE, info))
                                }

                                11 -> {
                                    // Subtype 11 needs parsed card data and a top activity.
                                    // topActivity is passed for two constructor parameters of
                                    // CharacterCardDialog.
                                    val item = GsonUtils.fromJson(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        CharacterCardItem::class.java
                                    )
                                    if (item == null || topActivity == null) {
                                        Log.w("MessageReceiver", "没有转换成功好感值更新信息")
                                        return@parse
                                    }
                                    CharacterCardDialog(item, topActivity, topActivity).show()
                                }

                                12 -> {
                                    // Parsed as an untyped map, so values arrive as whatever types
                                    // Gson produces for the JSON.
                                    val map = GsonUtils.fromJson<Map<String, Any>>(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        Map::class.java
                                    )
                                    if (map == null || topActivity == null) {
                                        Log.w("MessageReceiver", "没有转换成功获取星球建筑信息")
                                        return@parse
                                    }
                                    // A missing or non-string buildingIcon becomes an empty string
                                    // rather than stopping, so the fragment still receives an
                                    // update.
                                    val buildingIcon = map["buildingIcon"] as? String ?: ""
                                    // The ?. call drops the update when no companion child
                                    // fragment can be found from the top activity.
                                    LoveCompanionsFragment.findCompanionChildFragment(topActivity)
                                        ?.updateBuildingIcon(buildingIcon)
                                }

                                13 -> {
                                    // Subtype 13 treats the raw value as a link. An empty string
                                    // ends handling with no navigation, tracking or refresh.
                                    val value = msgData.data.content[0] as MessageContentParser.ContentItem
                                    if (value.value == "") {
                                        return@parse
                                    }
                                    // Unlike most branches, this one does not require a top
                                    // activity. handleLink is given whatever getTopActivity
                                    // returned, together with the current uid as a string.
                                    AppNavigator.handleLink(
                                        topActivity,
                                        UserPrefs.getLoginInfo().uid.toString(),
                                        value.value,
                                        false
                                    )
                                    // The click event is tracked and the poster refresh posted
                                    // unconditionally once handleLink returns.
                                    EventTracker.getInstance().track(
                                        AnalyticsEventBuilder.create()
                                            .page("OpenActivityPage")
                                            .module("activityPopupMessage")
                                            .element("Button")
                                            .eventType(EventType.Click)
                                            .build()
                                    )
                                    EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_POSTER))
                                }

                                15 -> {
                                    val map = GsonUtils.fromJson<Map<String, Any>>(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        Map::class.java
                                    )
                                    if (map == null || topActivity == null) {
                                        Log.w("MessageReceiver", "没有办法展示内容，缺少必要信息")
                                        return@parse
                                    }
                                    // copy(true) sets the first constructor property of the global
                                    // dot state to true before the diary map dialog opens.
                                    GlobalState.updateDot { it.copy(true) }
                                    DiaryMapDialog(map, topActivity, topActivity).show()
                                }

                                22 -> {
                                    if (topActivity == null) {
                                        Log.w("MessageReceiver", "没有办法展示内容，缺少必要信息")
                                        return@parse
                                    }
                                    // The null check allows only one reminder at a time. The
                                    // dismiss listener below resets the field so that a later
                                    // message can show a new one.
                                    if (usageReminderDialog != null) {
                                        Log.d("MessageReceiver", "使用时长提醒弹框已经展示中，无需重复展示")
                                        return@parse
                                    }
                                    usageReminderDialog = ConfirmDialog(topActivity)
                                    usageReminderDialog?.let {
                                        it.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? ->
                                            usageReminderDialog = null
                                        })
                                        it.show()
                                    }
                                }

                                // Subtype 26 shows the raw value as a toast, and an empty value
                                // shows nothing.
                                26 -> {
                                    // 普通提示框
                                    val value =
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value
                                    if (value.isNotEmpty()) {
                                        ToastUtil.show(value)
                                    }
                                }

                                27 -> {
                                    val info = GsonUtils.fromJson(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        CompanionDollGiftInfo::class.java
                                    )// 娃娃礼物展示
                                    // A dollId of 0 counts as missing, just like a failed parse or
                                    // the absence of a top activity.
                                    if (info == null || info.dollId == 0L || topActivity == null) {
                                        Log.w("MessageReceiver", "没有办法展示内容，缺少必要信息")
                                        return@parse
                                    }
                                    // The gift dialog is built only on a FragmentActivity. Any
                                    // other activity just logs and skips it.
                                    if (topActivity !is FragmentActivity) {
                                        Log.w("MessageReceiver", "没有办法展示娃娃礼物弹窗，当前 Activity 不支持")
                                        return@parse
                                    }
                                    val dialog = dollGiftDialog
                                    // Because isShowing is checked rather than nullness, a held
                                    // dialog that is no longer visible does not block a new one.
                                    if (dialog?.isShowing == true) {
                                        Log.d("MessageReceiver", "娃娃礼物弹窗已经展示中，无需重复展示")
                                        return@parse
                                    }
                                    val giftDialog = CompanionDollGiftDialog(topActivity, info)
                                    // On dismissal the field is cleared and a JSON message with
                                    // isRefresh true, isMiddleBig false and dollId 0 is queued for
                                    // the Unity MultiPlayerController. Errors while building it
                                    // are printed, not rethrown.
                                    giftDialog.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? ->
                                        dollGiftDialog = null
                                        try {
                                            val responseData = JSONObject()
                                            responseData.put("isRefresh", true)
                                            responseData.put("isMiddleBig", false)
                                            responseData.put("dollId", 0)
                                            HRUnityActivity.queueUnityMessage(
                                                "MultiPlayerController",
                                                "HandleEmpathyDollNativeParams",
                                                responseData.toString()
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    })
                                    giftDialog.show()
                                    // Stored after show so that the isShowing check above finds it
                                    // on the next subtype 27 message.
                                    dollGiftDialog = giftDialog
                                }

                                29 -> {
                                    val map = GsonUtils.fromJson<Map<String, Any>>(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        Map::class.java
                                    )
                                    if (map == null || topActivity == null) {
                                        Log.w("MessageReceiver", "没有办法展示内容，缺少必要信息")
                                        return@parse
                                    }
                                    // Only one no-energy dialog may exist at a time. The field
                                    // stays set until dismissal, and subType 30 relies on that.
                                    if (popupDialog != null) {
                                        Log.d("MessageReceiver", "没能量弹框已经展示中，无需重复展示")
                                        return@parse
                                    }
                                    popupDialog = NoEnergyDialog(
                                        topActivity as FragmentActivity,
                                        map
                                    )
                                    popupDialog?.let {
                                        it.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? ->
                                            popupDialog = null
                                        })
                                        it.show()
                                    }
                                }

                                30 -> {
                                    // Subtype 30 extracts the "text" field from the item's JSON.
                                    // The result is treated as possibly null or empty below.
                                    val value = AppHelper.getJsonString(
                                        (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                        "text"
                                    )
                                    val dialog = popupDialog

                                    // While the subtype 29 dialog is open, the text goes to it
                                    // through onRewardReady, with no toast and no money refresh.
                                    // Otherwise a non-empty text is toasted and REFRESH_MONEY is
                                    // always posted.
                                    if (dialog != null) {
                                        dialog.onRewardReady(value)
                                    } else {
                                        // 普通提示框
                                        if (!value.isNullOrEmpty()) {
                                            ToastUtil.show(value)
                                        }

                                        EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
                                    }
                                }
                            }
                        }

                        // Type 501 is checked on its own, without the single-item requirement of
                        // type 500. Subtype 4 never reads content, while subtype 5 still reads
                        // content[0].
                        if (msgData.type == 501) {
                            when (msgData.subType) {
                                4 -> {
                                    // 小手机开场白
                                    EventBus.getDefault().post(
                                        LoveCompanionEvent(
                                            LoveCompanionEvent.Type.SMALL_PHONE_OPEN_TALK,
                                            chatMessage
                                        )
                                    )
                                    val topActivity = BaseActivity.getTopActivity()
                                    if (topActivity == null) {
                                        Log.w("MessageReceiver", "无法展示小手机开场白，当前没有活动的界面")
                                        return@parse
                                    }
                                    // No dialog is shown while the user is already chatting with
                                    // this sender. This is decided by comparing the chat user's
                                    // uid with senderId.
                                    if (topActivity is ChatActivity) {
                                        if (topActivity.chatUser.uid == chatMessage.senderId) {
                                            Log.d("MessageReceiver", "当前正在和消息发送者聊天，无需展示小手机开场白")
                                            return@parse
                                        }
                                    }
                                    if (smallPhoneDialog != null) {
                                        Log.d("MessageReceiver", "小手机开场白已经在展示中，无需重复展示")
                                        return@parse
                                    }
                                    // Here it is the V2TIMMessage from the outer let, not
                                    // chatMessage. faceUrl and nickName come from the raw SDK
                                    // message.
                                    smallPhoneDialog = HeartbeatDiaryDialog(
                                        it.faceUrl,
                                        it.nickName,
                                        chatMessage.senderId,
                                        chatMessage,
                                        topActivity
                                    )
                                    smallPhoneDialog?.let {
                                        it.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? ->
                                            smallPhoneDialog = null
                                        })
                                        it.show()
                                    }
                                }

                                5 -> {
                                    // 评论
                                    val topActivity = BaseActivity.getTopActivity()
                                    if (topActivity == null) {
                                        Log.w("MessageReceiver", "无法展示评论回复通知，当前没有活动的界面")
                                        return@parse
                                    }
                                    if (commentDialog != null) {
                                        Log.d("MessageReceiver", "评论弹框已经展示中，无需重复展示")
                                        return@parse
                                    }
                                    // Besides needing an activity and no open comment dialog, this
                                    // branch is the only one that also requires the app to be in
                                    // the foreground.
                                    if (!AppUtils.isAppForeground()) {
                                        Log.d("MessageReceiver", "应用在后台，不展示评论弹框")
                                        return@parse
                                    }
                                    // If the JSON fails to parse, the elvis return leaves
                                    // commentDialog null, so later comment messages can still show
                                    // a dialog.
                                    commentDialog = CommentNoticeDialog(
                                        GsonUtils.fromJson(
                                            (msgData.data.content[0] as MessageContentParser.ContentItem).value,
                                            CommentNoticeBean::class.java
                                        ) ?: return@parse,
                                        topActivity
                                    )
                                    commentDialog?.let {
                                        it.setOnDismissListener(DialogInterface.OnDismissListener { dialogInterface: DialogInterface? ->
                                            commentDialog = null
                                        })
                                        it.show()
                                    }
                                }
                            }
                        }
                    }
                }

                // Each non-null new message reaches every listener through onMessageSending,
                // including those that already triggered a dialog above. An exception from one
                // listener is logged and does not stop the rest.
                for (listener in listeners) {
                    try {
                        listener.onMessageSending(chatMessage)
                    } catch (e: Exception) {
                        Log.e("MessageReceiver", "通知消息监听器时发生异常: ${e.message}", e)
                    }
                }
            }
        }

        // 已读回执通知
        override fun onRecvC2CReadReceipt(receiptList: List<V2TIMMessageReceipt>) {
            // Empty batches are dropped before mapping, so listeners never receive an empty
            // receipt list.
            if (receiptList.isEmpty()) {
                return
            }

            Log.d("MessageReceiver", "收到C2C已读回执, 数量: ${receiptList.size}")
            // Receipts are mapped once, and the same list object is handed to every listener.
            val receipts = receiptList.map { MessageMapper.toReceipt(it) }
            for (listener in listeners) {
                try {
                    listener.onReadReceiptsReceived(receipts)
                } catch (e: Exception) {
                    Log.e("MessageReceiver", "通知消息监听器时发生异常: ${e.message}", e)
                }
            }
        }

        // 消息已读回执通知（群组）
        override fun onRecvMessageReadReceipts(receiptList: List<V2TIMMessageReceipt>) {
            // Group receipts are mapped the same way and delivered through the same
            // onReadReceiptsReceived callback as one-to-one receipts, so listeners cannot tell the
            // two apart by callback.
            if (receiptList.isEmpty()) {
                return
            }

            Log.d("MessageReceiver", "收到群组已读回执, 数量: ${receiptList.size}")
            val receipts = receiptList.map { MessageMapper.toReceipt(it) }
            for (listener in listeners) {
                try {
                    listener.onReadReceiptsReceived(receipts)
                } catch (e: Exception) {
                    Log.e("MessageReceiver", "通知消息监听器时发生异常: ${e.message}", e)
                }
            }
        }

        // 消息被撤回
        override fun onRecvMessageRevoked(msgID: String) {
            // The revoked message is not mapped. Listeners receive only the raw message ID,
            // through onNotice.
            Log.d("MessageReceiver", "收到消息撤回: $msgID")
            for (listener in listeners) {
                try {
                    listener.onNotice(msgID)
                } catch (e: Exception) {
                    Log.e("MessageReceiver", "通知消息监听器时发生异常: ${e.message}", e)
                }
            }
        }

        // 消息被修改
        override fun onRecvMessageModified(msg: V2TIMMessage) {
            Log.d("MessageReceiver", "收到消息修改: ${msg.msgID}")
            // Modified messages are mapped again and delivered through onMessageSent, a different
            // callback from the one used for new messages.
            val chatMessage = MessageMapper.toChatMessage(msg)
            for (listener in listeners) {
                try {
                    listener.onMessageSent(chatMessage)
                } catch (e: Exception) {
                    Log.e("MessageReceiver", "通知消息监听器时发生异常: ${e.message}", e)
                }
            }
        }
    }
}
