/*
 * Backs the companion chat screens. Each public action builds a parameter map, sends one HTTP
 * request, and in its callback either posts the result into a LiveData or posts a message to the
 * shared mutableToastMessage. Boolean flags such as hotListLoading and giftSending drop or refuse
 * calls made while the same request is in flight, and each callback clears its flag before doing
 * anything else. Paging state is kept per tag for companion search and in one page counter for
 * gift records. The coin-spending calls post a REFRESH_MONEY LoveCompanionEvent on the default
 * EventBus, and on insufficient coins they bump requestCountLive.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import org.greenrobot.eventbus.EventBus
import app.http.ApiClient
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.http.ApiResponse
import app.http.ResponseCallback
import common.StringUtil2
import toast.ToastUtil
import app.util.UserPrefs
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CardUserInfo
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.CompanionStatusUnlockEvent
import com.garvaren.domain.resp.CompanionStatusUnlockResp
import com.garvaren.domain.resp.BribeTiaAlbum
import com.garvaren.domain.resp.BribeTiaCreateResp
import com.garvaren.domain.resp.BribeTiaHomeResp
import com.garvaren.domain.resp.DiaryNoticeItem
import com.garvaren.domain.resp.EnergyInfo
import com.garvaren.domain.resp.GiftRecordListResp
import com.garvaren.domain.resp.GiftShopListResp
import com.garvaren.domain.resp.HeartBearRecordItem
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.domain.resp.LoveCompanionSearch

import java.io.File

/**
 * 恋爱陪伴 ViewModel
 */
class CompanionViewModel : ChatViewModel() {

    // ============ 搜索 ============
    data class LoveCompanionSearchResult(
        val tag: String,
        val keyword: String,
        val items: List<LoveCompanionSearch>,
        val isLoadMore: Boolean,
        val hasMore: Boolean
    )
    /**
     * Starts as an empty list; loadHotList replaces it on a refresh and appends to it on a
     * load-more.
     */
    private val chatCompanionsLive = MutableLiveData<List<ChatCompanion>>(emptyList())
    /**
     * Carries only the latest page of search results, together with the tag, the keyword and
     * isLoadMore, so an observer can tell whether the page continues the previous one.
     */
    internal val searchResultLive = MutableLiveData<LoveCompanionSearchResult?>()
    /**
     * Holds the next page number to request for each tag string. searchCompanions resets it to 1
     * on a new search and advances it only on a successful response.
     */
    private val pageNumByTag = mutableMapOf<String, Int>()
    /**
     * Per tag, records whether the last page came back full. A tag that has not been searched yet
     * has no entry.
     */
    private val hasMoreByTag = mutableMapOf<String, Boolean>()
    private var hotListLoading = false
    /**
     * Holds the agent uid of the last refresh that was requested while a hot-list load was
     * running. It is replayed and cleared when that load's callback finishes.
     */
    private var pendingAgentUid: String? = null
    /**
     * Mirrors the hasMore value of the most recent successful search, whatever its tag. It can
     * also be overwritten through setHasMoreSearch.
     */
    private var hasMoreSearch = true

    fun getChatCompanionsLive(): LiveData<List<ChatCompanion>> = chatCompanionsLive
    fun getSearchResultLive(): LiveData<LoveCompanionSearchResult?> = searchResultLive

    // ============ 聊天历史 ============
    internal val chatHistoryDeletedLive = MutableLiveData(false)

    fun getChatHistoryDeletedLive(): LiveData<Boolean> = chatHistoryDeletedLive
    /**
     * Returns true for a tag that has no entry yet. For example, a tag that was never searched is
     * enabled, and a tag whose last page returned 7 of 12 items is not.
     */
    fun isTagEnabled(tag: String): Boolean = hasMoreByTag[tag] ?: true

    // ============ 日记通知 ============
    private val diaryNoticeLive = MutableLiveData<DiaryNoticeItem?>()

    fun getDiaryNoticeLive(): LiveData<DiaryNoticeItem?> = diaryNoticeLive

    // ============ 金币 ============
    private val goldCoinLive = MutableLiveData<Long>()
    fun getGoldCoinLive(): LiveData<Long> = goldCoinLive

    // ============ 心跳指令 ============
    internal val heartbeatRecordsLive = MutableLiveData<ArrayList<HeartBearRecordItem>>()
    fun getHeartbeatRecordsLive(): LiveData<ArrayList<HeartBearRecordItem>> = heartbeatRecordsLive

    private val instructionLive = MutableLiveData<HeartbeatInstructionBean>()
    fun getInstructionLive(): LiveData<HeartbeatInstructionBean> = instructionLive
    /**
     * Posts null, so observers receive null in place of the last successful instruction.
     */
    fun clearHeartbeatInstruction() { instructionLive.value = null }

    private val insufficientCoinLive = MutableLiveData<Boolean>()
    fun getInsufficientCoinLiveView(): LiveData<Boolean> = insufficientCoinLive
    /**
     * Counts insufficient-coin replies from createBribeTia and sendGift. It is null until the
     * first one arrives.
     */
    private val requestCountLive = MutableLiveData<Int?>()
    fun getRequestCountLive(): LiveData<Int?> = requestCountLive

    /**
     * Holds the instruction that last failed for lack of coins when checkCoin was false. Every
     * other outcome of requestCommand clears it.
     */
    private var lastCommand: HeartbeatInstructionBean? = null
    private var commandLoading = false

    // ============ 主动推进剧情 ============
    private val advanceLive = MutableLiveData<Boolean>()

    private val regenerateLive = MutableLiveData<Boolean>()
 
    // ============ 收藏 ============
    private val favoriteLive = MutableLiveData<Boolean>()
    /**
     * Exposed as MutableLiveData, so a value set from outside decides which endpoint
     * toggleFavorite calls next.
     */
    fun getFavoriteLive(): MutableLiveData<Boolean> = favoriteLive
    private var favoriteLoading = false

    // ============ 能量 ============
    private val energyLive = MutableLiveData<EnergyInfo>()
    /**
     * Filled only by a successful loadEnergyInfo; failures leave the previous value in place.
     */
    fun getEnergyLive(): MutableLiveData<EnergyInfo> = energyLive

    // ============ 状态栏解锁 ============
    private val unlockEventLive = MutableLiveData<CompanionStatusUnlockEvent?>()
    fun getUnlockEventLive(): LiveData<CompanionStatusUnlockEvent?> = unlockEventLive

    private var statusUnlocking = false
    /**
     * Posts null so the last unlock event is no longer held.
     */
    fun clearUnlockEvent() { unlockEventLive.value = null }

    /**
     * Maps a server failReason to a user message. For example, "energy_insufficient" gives "能量不足",
     * while null or any unlisted reason gives "解锁失败".
     */
    private fun toUnlockErrorMessage(reason: String?): String {
        return when (reason) {
            "no_free_and_energy_unconfigured" -> "暂无法解锁"
            "energy_insufficient" -> "能量不足"
            "snapshot_not_found" -> "消息已过期，请刷新后重试"
            else -> "解锁失败"
        }
    }

    // ============ 图片上传 ============
    internal val uploadUrlLive = MutableLiveData<String?>()
    fun getUploadUrlLive(): LiveData<String?> = uploadUrlLive
    /**
     * Posts null so the URL from the last upload is no longer held.
     */
    fun clearUploadUrl() { uploadUrlLive.value = null }
    internal val uploadFailedLive = MutableLiveData(false)
    fun getUploadFailedLive(): LiveData<Boolean> = uploadFailedLive
    fun resetUploadFailure() { uploadFailedLive.value = false }
    private var imageUploading = false

    // ============ 合照生成 ============
    internal val bribeTiaCreateLive = MutableLiveData<BribeTiaCreateResp?>()
    fun getBribeTiaCreateLive(): LiveData<BribeTiaCreateResp?> = bribeTiaCreateLive
    fun clearCreateResult() { bribeTiaCreateLive.value = null }
    private var bribeTiaCreating = false

    // ============ 相册 ============
    internal val albumsLive = MutableLiveData<List<BribeTiaAlbum>?>()
    fun getAlbumsLive(): LiveData<List<BribeTiaAlbum>?> = albumsLive
    fun clearAlbums() { albumsLive.value = null }
    private var albumLoading = false
    internal val albumsErrorLive = MutableLiveData(false)
    fun getAlbumsErrorLive(): LiveData<Boolean> = albumsErrorLive
    fun resetAlbumError() { albumsErrorLive.value = false }

    // ============ 礼物 ============
    private val giftShopLive = MutableLiveData<GiftShopListResp?>()
    fun getGiftShopLive(): LiveData<GiftShopListResp?> = giftShopLive
    fun clearGiftShop() { giftShopLive.value = null }

    private val giftShopErrorLive = MutableLiveData(false)
    fun getGiftShopErrorLive(): LiveData<Boolean> = giftShopErrorLive
    fun resetGiftShopError() { giftShopErrorLive.value = false }

    private val giftRetryLive = MutableLiveData(false)
    fun getGiftShopLiveRetry(): LiveData<Boolean> = giftRetryLive
    fun resetGiftRetry() { giftRetryLive.value = false }
    private var giftShopLoading = false
    private var giftSending = false

    private val giftRecordLive = MutableLiveData<GiftRecordListResp?>()
    fun getGiftRecordLive(): LiveData<GiftRecordListResp?> = giftRecordLive
    fun clearGiftRecord() { giftRecordLive.value = null }

    private val giftRecordErrorLive = MutableLiveData(false)
    fun getGiftRecordErrorLive(): LiveData<Boolean> = giftRecordErrorLive
    fun resetGiftRecordError() { giftRecordErrorLive.value = false }
    private var giftRecordLoading = false
    /**
     * The page number of the most recent gift-record request. It starts at 1, and loadGiftRecords
     * moves it before sending the request.
     */
    private var giftPageNum = 1
    private var hasMoreGifts = false
    fun hasMoreGifts(): Boolean = hasMoreGifts
    /**
     * These setters overwrite the same paging state that loadGiftRecords and searchCompanions also
     * change, so a value set here is used by the next load.
     */
    fun setHasMoreGifts(v: Boolean) { hasMoreGifts = v }
    fun getGiftPageNum(): Int = giftPageNum
    fun setGiftPageNum(v: Int) { giftPageNum = v }
    fun setHasMoreSearch(v: Boolean) { hasMoreSearch = v }
    /**
     * Used only as the gift-record page size. Companion search sends its own fixed size of 12.
     */
    private val PAGE_SIZE = 20

    /** 无操作回调 */
    private class NoopCallback : ResponseCallback() {
        /**
         * Ignores every response; shareCompanion uses it because it needs no result.
         */
        override fun onResult(code: Int, msg: String?, response: ApiResponse?) {}
    }

    // ================== 业务方法 ==================

    fun loadHotList(refresh: Boolean, agentUid: String?) {
        // While a load is in flight, no second request is sent. A non-refresh load is dropped, and
        // so is a refresh without an agent uid. A refresh with an agent uid is stored in
        // pendingAgentUid, replacing any earlier one, so only the latest one runs afterwards.
        if (hotListLoading) {
            // 如果正在加载，记录最后一次刷新请求，loading 完成后再执行
            if (refresh && agentUid.isNullOrEmpty()) return
            if (refresh) pendingAgentUid = agentUid
            return
        }
        hotListLoading = true
        val params = mutableMapOf<String, Any?>()
        // agentUid is sent only when it is non-empty; teenModeOpen and refresh are always sent.
        if (!agentUid.isNullOrEmpty()) params["agentUid"] = agentUid
        params["teenModeOpen"] = UserPrefs.isJuvenileEnabled()
        params["refresh"] = refresh
        val path = String.format("/v2/ds/aicompanion/%s/hotlist", loginInfo.userId)
        requestSilently(path, params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                hotListLoading = false
                if (code == 0) {
                    // A missing entities list becomes empty, so an append never fails on null.
                    val items = response.getList(ChatCompanion::class.java, "entities") ?: emptyList()
                    // For example, with 10 companions shown and a response of 5, a load-more
                    // leaves 15, while a refresh leaves exactly those 5.
                    if (refresh) {
                        chatCompanionsLive.value = items
                    } else {
                        val existing = chatCompanionsLive.value ?: emptyList()
                        chatCompanionsLive.value = existing + items
                    }
                } else {
                    mutableToastMessage.value = msg
                }
                // 处理 loading 期间积压的最后一次刷新请求
                pendingAgentUid?.let { lastAgent ->
                    pendingAgentUid = null
                    loadHotList(true, lastAgent)
                }
            }
        })
    }

    /**
     * Has no in-flight guard, so overlapping calls for one tag can each send a request. Paging is
     * kept per tag string.
     */
    fun searchCompanions(keyWord: String, isLoadMore: Boolean, tags: String) {
        val params = mutableMapOf<String, Any?>()
        // An empty keyword sends no keyWord, and the tag 全部 sends no tagName, so that search is
        // unfiltered on that field.
        if (keyWord != "") params["keyWord"] = keyWord
        if (tags != "全部") params["tagName"] = tags

        // A new search starts the tag again at page 1 with hasMore true. A load-more keeps the
        // page number stored by the last success.
        if (!isLoadMore) {
            pageNumByTag[tags] = 1
            hasMoreByTag[tags] = true
        }

        // The page is read before the request is sent, and the callback stores page + 1 from that
        // captured value.
        val page = pageNumByTag[tags] ?: 1
        params["pageNum"] = page
        params["pageSize"] = 12
        params["teenModeOpen"] = UserPrefs.isJuvenileEnabled()

        val path = String.format("/v2/ds/aicompanion/%s/list", loginInfo.userId)
        requestSilently(path, params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                if (code == 0) {
                    val items = response.getList(LoveCompanionSearch::class.java, "entities") ?: emptyList()
                    // 标记视频类型
                    items.forEach { item ->
                        item.type = if (StringUtil2.isNotEmpty(item.videoUrl)) 1 else 0
                    }
                    pageNumByTag[tags] = page + 1
                    // A full page of 12 means more may follow. For example, with 24 matches in
                    // total, page 2 still reports more, and page 3 returns 0 items with hasMore
                    // false.
                    val morePage = items.size == 12
                    hasMoreByTag[tags] = morePage
                    hasMoreSearch = morePage
                    searchResultLive.value = LoveCompanionSearchResult(
                        tag = tags, keyword = keyWord, items = items,
                        isLoadMore = isLoadMore, hasMore = morePage
                    )
                } else {
                    // On failure, neither the page number nor hasMore changes, so a retried
                    // load-more asks for the same page.
                    mutableToastMessage.value = msg
                }
            }
        })
    }

    /** 请求主动推进剧情 */
    fun advancePlot() {
        // On success this only posts true to advanceLive; a failure shows the server message.
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        // An agent uid is required here; if offsetUser.uid is null, the !! throws before any
        // request is sent. The same holds for every other !! on offsetUser.uid in this class.
        params["agentUid"] = offsetUser.uid!!
        requestPaged("/v2/ds/aicompanion/advanceplot", params).enqueue(
            object : ResponseCallback() {
                override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                    if (code == 0) {
                        advanceLive.value = true
                    } else {
                        mutableToastMessage.value = msg
                    }
                }
            }
        )
    }

    /** 重新生成上一条 AI 消息 */
    fun regenerateMessage(faultMsgId: String?) {
        // A null faultMsgId is sent as an empty msgKey.
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        params["agentUid"] = offsetUser.uid!!
        params["msgKey"] = faultMsgId ?: ""
        requestPaged("/v2/ds/aicompanion/regenerate", params).enqueue(
            object : ResponseCallback() {
                override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                    if (code == 0) {
                        regenerateLive.value = true
                    } else {
                        mutableToastMessage.value = msg
                    }
                }
            }
        )
    }
 
    /**
     * Posts to chatHistoryDeletedLive on both outcomes, true on success and false on failure, so
     * an observer always gets a reply. A null msgKey is sent as an empty string.
     */
    fun deleteChatHistory(msgKey: String?) {
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        params["agentUid"] = offsetUser.uid!!
        params["msgKey"] = msgKey ?: ""
        requestPaged("/v2/ds/aicompanion/deletechathistory", params).enqueue(
            object : ResponseCallback() {
                override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                    if (code == 0) {
                        mutableToastMessage.value = "删除成功"
                        chatHistoryDeletedLive.value = true
                    } else {
                        mutableToastMessage.value = msg
                        chatHistoryDeletedLive.value = false
                    }
                }
            }
        )
    }

    /**
     * Returns at once if the notice was already shown for this uid. The shown flag is set only
     * when a new note is delivered, so a reply with hasNew false lets a later call ask again.
     */
    fun loadLatestDiary() {
        if (UserPrefs.isDiaryNoticeShown(loginInfo.uid)) {
            return
        }
        val path = String.format("/v2/aiagent/notes/companion/latest?ownerUid=%s", loginInfo.userId)
        requestSilently(path, emptyMap()).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                if (code == 0) {
                    if (response.getBoolean("hasNew")) {
                        // The note arrives as a JSON string inside the response and is parsed
                        // separately into DiaryNoticeItem.
                        val bean = response.fromJson(DiaryNoticeItem::class.java, response.getString("note"))
                        diaryNoticeLive.value = bean
                        UserPrefs.setDiaryNoticeShown(loginInfo.uid)
                    }
                } else {
                    mutableToastMessage.value = msg
                }
            }
        })
    }

    /**
     * Reads the user's info and posts only its goldCoinNum; a failure shows the server message and
     * leaves the last value.
     */
    fun loadGoldCoin() {
        val params = HashMap<String, Any?>()
        val path = String.format("/v2/du/metaverse/users/%s/info", "${loginInfo.getUid()}")
        requestSilently(path, params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String, s: ApiResponse) {
                if (code == 0) {
                    val bean = s.parse(CardUserInfo::class.java) as CardUserInfo
                    goldCoinLive.value = bean.goldCoinNum
                } else {
                    mutableToastMessage.value = msg
                }
            }
        })
    }

    /**
     * agentUid travels in the query string. A null list is posted as it is, with no empty-list
     * fallback.
     */
    fun loadCommandNotes(agentUid: String) {
        val params = HashMap<String, Any?>()
        val path = String.format("/v2/ds/aicompanion/%s/command/notelist?agentUid=%s", "${loginInfo.getUid()}", agentUid)
        requestSilently(path, params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String, response: ApiResponse) {
                if (code == 0) {
                    val list = response.getList(HeartBearRecordItem::class.java, "entities")
                    heartbeatRecordsLive.value = list
                } else {
                    mutableToastMessage.value = msg
                }
            }
        })
    }

    /**
     * The commandLoading flag refuses overlapping calls with a toast. The instruction id and its
     * imMsgId are sent, and a null imMsgId is sent as an empty string.
     */
    fun requestCommand(bean: HeartbeatInstructionBean, checkCoin: Boolean) {
        if (commandLoading) { mutableToastMessage.value = "请求中，请稍后"; return }
        commandLoading = true
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        params["agentUid"] = offsetUser.uid!!
        params["commandId"] = bean.id
        params["messageId"] = bean.imMsgId ?: ""

        ApiClient.post("/v2/ds/aicompanion/command", params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                commandLoading = false
                when {
                    code == 0 -> {
                        lastCommand = null
                        // On success the instruction itself is posted, not data from the response.
                        instructionLive.value = bean
                    }
                    code == -550015 -> { // 金币不足
                        // With checkCoin false, the instruction is kept in lastCommand so it can
                        // be read back through getLastCommand, and insufficientCoinLive turns
                        // true. With checkCoin true, only a toast is shown.
                        if (!checkCoin) {
                            lastCommand = bean
                            insufficientCoinLive.value = true
                        } else {
                            lastCommand = null
                            mutableToastMessage.value = "金币不足，查看失败"
                        }
                    }
                    else -> {
                        lastCommand = null
                        mutableToastMessage.value = msg ?: "请求失败"
                    }
                }
            }
        })
    }

    fun getLastCommand(): HeartbeatInstructionBean? = lastCommand
    fun setLastCommand(v: HeartbeatInstructionBean?) { lastCommand = v }

    /** 收藏或取消收藏 */
    fun toggleFavorite() {
        // The favoriteLoading flag refuses overlapping calls with a toast.
        if (favoriteLoading) {
            mutableToastMessage.value = "请求中，请稍后"
            return
        }
        favoriteLoading = true
        // The endpoint is chosen from the current value. Only true counts as favorited, so null or
        // false sends favorite.
        val path = if (favoriteLive.value == true) "/v2/ds/aicompanion/unfavorite" else "/v2/ds/aicompanion/favorite"
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        params["agentUid"] = offsetUser.uid!!
        requestPaged(path, params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse?) {
                favoriteLoading = false
                if (code == 0) {
                    // The message and the flip read favoriteLive at response time. For example, a
                    // null value becomes true after a successful favorite call.
                    if (favoriteLive.value == true) {
                        mutableToastMessage.value = "取消收藏成功"
                    } else {
                        mutableToastMessage.value = "收藏成功"
                    }
                    favoriteLive.value = !(favoriteLive.value ?: false)
                } else {
                    mutableToastMessage.value = msg
                }
            }
        })
    }

    /**
     * Failures go straight to ToastUtil rather than mutableToastMessage, and no error state is
     * posted.
     */
    fun loadEnergyInfo() {
        val params = HashMap<String, Any?>()
        requestSilently("/v2/social/chat/metaverse/talk/quota", params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, s: ApiResponse) {
                if (code == 0) {
                    val bean = s.parse(EnergyInfo::class.java)
                    energyLive.value = bean
                } else {
                    ToastUtil.show(msg)
                }
            }
        })
    }

    /** 上传数字图片 */
    fun uploadDigitalImage(imagePath: String) {
        // A second call while an upload runs is dropped. A new upload clears any earlier failure
        // flag.
        if (imageUploading) return
        imageUploading = true
        uploadFailedLive.value = false
        val params = HashMap<String, Any>()
        val files = ArrayList<File>()
        // Sends one file, built from imagePath, under the name image with an empty parameter map.
        files.add(File(imagePath))
        val path = String.format(
            "/v2/image/uploadDigitalImage/%s?type=3&platform=9&isCheckDisable=true",
            loginInfo.uid
        )
        // The upload runs on the io scheduler, and results are observed on the Android main
        // thread, where LiveData.value may be set.
        ApiClient.uploadFiles(path, params, "image", files)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback() {
                override fun onResult(code: Int, msg: String, s: ApiResponse) {
                    imageUploading = false
                    if (code == 0) {
                        // A success reply without a non-empty str value is treated as a failure,
                        // with the same flag and toast.
                        val uploadStr = s.getString("str")
                        if (!uploadStr.isNullOrEmpty()) {
                            uploadUrlLive.value = uploadStr
                        } else {
                            uploadFailedLive.value = true
                            mutableToastMessage.value = "上传失败"
                        }
                    } else {
                        uploadFailedLive.value = true
                        mutableToastMessage.value = msg
                    }
                }
            })
    }

    /** 创建合成照片 */
    fun createBribeTia(templateId: Int, companionImageId: Int, userPhotoUrl: String, companionUid: Long) {
        // Sends the template, the companion image and the user's photo URL for the given
        // companion.
        if (bribeTiaCreating) return // 防抖: 请求中忽略重复点击
        bribeTiaCreating = true
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        params["companionUid"] = companionUid
        params["templateId"] = templateId
        params["companionImageId"] = companionImageId
        params["userImageUrl"] = userPhotoUrl

        requestPaged("/v2/ds/aicompanion/couplePhoto/create", params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                bribeTiaCreating = false
                // REFRESH_MONEY is posted before the result code is checked, so it goes out on
                // every outcome.
                EventBus.getDefault().post(
                    LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY)
                )
                when {
                    code == 0 -> {
                        mutableToastMessage.value = "开始合成，请稍后到相册查看～"
                        // The parsed response is posted only on success; observers clear it with
                        // clearCreateResult.
                        bribeTiaCreateLive.value = response.parse(BribeTiaCreateResp::class.java)
                    }
                    code == -550015 -> { // 金币不足
                        // The count moves by one each time; while it is null, it starts from 0.
                        requestCountLive.value = (requestCountLive.value ?: 0) + 1
                    }
                    else -> {
                        mutableToastMessage.value = msg ?: "合照生成失败"
                    }
                }
            }
        })
    }

    /** 加载合照相册 */
    fun loadAlbums(companionUid: String) {
        // Repeated calls during a load are dropped. A new load clears the previous error flag
        // before sending the request.
        if (albumLoading) return
        albumLoading = true
        albumsErrorLive.value = false // 重置失败状态
        val path = String.format("/v2/ds/aicompanion/%s/%s/bribeTia/albums", loginInfo.uid, companionUid)
        requestSilently(path, LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                albumLoading = false
                if (code == 0) {
                    // A missing entities list becomes an empty list, so a success always posts a
                    // non-null value.
                    val items = response.getList(BribeTiaAlbum::class.java, "entities") ?: emptyList()
                    albumsLive.value = items
                } else {
                    // 失败时标记错误并提示
                    albumsErrorLive.value = true
                    mutableToastMessage.value = msg ?: "获取合照相册失败"
                }
            }
        })
    }

    /** 加载首页信息 */
    internal val bribeTiaHomeLive = MutableLiveData<BribeTiaHomeResp?>()
    fun getBribeTiaHomeLive(): LiveData<BribeTiaHomeResp?> = bribeTiaHomeLive
    fun clearBribeTiaHome() { bribeTiaHomeLive.value = null }
    private var bribeTiaHomeLoading = false
    /**
     * Guards against overlapping loads with bribeTiaHomeLoading. On failure only a toast is shown;
     * no error state is posted.
     */
    fun loadBribeTiaHome(companionUid: String, bribeTiaUrl: String?) {
        if (bribeTiaHomeLoading) return
        bribeTiaHomeLoading = true
        val path = String.format("/v2/ds/aicompanion/%s/%s/bribeTia/home", loginInfo.uid, companionUid)
        requestSilently(path, LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                bribeTiaHomeLoading = false
                if (code == 0) {
                    val bean = response.parse(BribeTiaHomeResp::class.java)
                    // The caller's bribeTiaUrl always replaces the one in the response, even
                    // when the caller passes null.
                    bean.bribeTiaUrl = bribeTiaUrl
                    bribeTiaHomeLive.value = bean
                } else {
                    mutableToastMessage.value = msg ?: "获取合照信息失败"
                }
            }
        })
    }

    /** 加载礼物商城列表 */
    fun loadGiftShop() {
        // Repeated calls during a load are dropped. The error flag is cleared before each request
        // and set again only on failure.
        if (giftShopLoading) return
        giftShopLoading = true
        giftShopErrorLive.value = false
        requestSilently("/v2/ds/aicompanion/gift/shop/list", LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                giftShopLoading = false
                if (code == 0) {
                    val bean = response.parse(GiftShopListResp::class.java)
                    giftShopLive.value = bean
                } else {
                    giftShopErrorLive.value = true
                    mutableToastMessage.value = msg ?: "获取礼物列表失败"
                }
            }
        })
    }

    /** 加载礼物记录列表 */
    fun loadGiftRecords(companionUid: Long, isRefresh: Boolean, direction: String = "RECEIVE") {
        // A call during a load is dropped before the page number moves. A refresh restarts at page
        // 1 and clears hasMoreGifts; a load-more first advances the page.
        if (giftRecordLoading) return
        if (isRefresh) {
            giftPageNum = 1
            hasMoreGifts = false
        } else {
            giftPageNum++
        }
        giftRecordLoading = true
        // Only a refresh clears the error flag, so an error from a failed load-more stays set
        // until the next refresh or resetGiftRecordError.
        if (isRefresh) giftRecordErrorLive.value = false
        requestSilently("/v2/ds/aicompanion/gift/record/list", mapOf(
            "companionUid" to companionUid,
            "direction" to direction,
            "pageNum" to giftPageNum,
            "pageSize" to PAGE_SIZE
        )).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                giftRecordLoading = false
                if (code == 0) {
                    val bean = response.parse(GiftRecordListResp::class.java)
                    // hasMore comes from the server reply itself, not from comparing the page
                    // size.
                    hasMoreGifts = bean.hasMore
                    giftRecordLive.value = bean
                } else {
                    // Rolls the page back after a failed load-more so the next one requests it
                    // again. For example, a failure on page 3 leaves 2, and the next load-more
                    // sends 3 again; page 1 is never lowered.
                    if (giftPageNum > 1) giftPageNum--
                    giftRecordErrorLive.value = true
                    mutableToastMessage.value = msg ?: "获取礼物记录失败"
                }
            }
        })
    }

    /** 发送礼物 */
    fun sendGift(agentUid: Long, giftId: Long, count: Int, sendType: String) {
        // A second call while a gift is being sent is dropped. The parameters go in a read-only
        // map.
        if (giftSending) return // 防抖：发送中忽略重复点击
        giftSending = true
        requestPaged("/v2/ds/aicompanion/gift/send", mapOf(
            "agentUid" to agentUid,
            "giftId" to giftId,
            "count" to count,
            "sendType" to sendType
        )).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                giftSending = false
                when {
                    code == 0 -> {
                        EventBus.getDefault().post(
                            LoveCompanionEvent(
                                LoveCompanionEvent.Type.REFRESH_MONEY
                            )
                        )
                        // Turns true on success and stays true until resetGiftRetry; observers
                        // read it through getGiftShopLiveRetry.
                        giftRetryLive.value = true
                        mutableToastMessage.value = "赠送成功"
                    }
                    // Both codes are handled as insufficient coins. Unlike createBribeTia,
                    // REFRESH_MONEY is posted here only on success.
                    code == -550015 || code == -10044028 -> { // 金币不足
                        requestCountLive.value = (requestCountLive.value ?: 0) + 1
                    }
                    else -> {
                        mutableToastMessage.value = msg ?: "赠送失败"
                    }
                }
            }
        })
    }

    /** 解锁状态栏 */
    fun unlockStatusBar(msgId: String, commandId: Int) {
        // The statusUnlocking flag refuses overlapping calls with a toast. The message id and
        // command id are sent, along with both uids.
        if (statusUnlocking) { mutableToastMessage.value = "请求中，请稍后"; return }
        statusUnlocking = true
        val params = mutableMapOf<String, Any?>()
        params["uid"] = loginInfo.uid
        params["agentUid"] = offsetUser.uid!!
        params["msgId"] = msgId
        params["commandId"] = commandId
        requestPaged("/v2/ds/aicompanion/statusBar/unlock", params).enqueue(object : ResponseCallback() {
            override fun onResult(code: Int, msg: String?, response: ApiResponse) {
                statusUnlocking = false
                if (code == 0) {
                    // A code 0 reply whose body fails to parse is reported like a failure, and the
                    // callback returns early.
                    val resp = response.parse(CompanionStatusUnlockResp::class.java) ?: run {
                        mutableToastMessage.value = msg ?: "解锁失败"
                        return
                    }
                    if (resp.success) {
                        // The event carries the caller's msgId and commandId, not values from the
                        // response. A server failure arrives as success false with a failReason
                        // mapped by toUnlockErrorMessage.
                        unlockEventLive.value = CompanionStatusUnlockEvent(msgId, commandId)
                    } else {
                        mutableToastMessage.value = toUnlockErrorMessage(resp.failReason)
                    }
                } else {
                    mutableToastMessage.value = msg ?: "解锁失败"
                }
            }
        })
    }

    /** 记录分享行为 */
    fun shareCompanion(companionUid: String) {
        val path = String.format("/v2/ds/aicompanion/%s/%s/share", loginInfo.uid.toString(), companionUid)
        // Sends the share record without waiting on the result; NoopCallback discards the reply.
        ApiClient.get2(path, LinkedHashMap()).enqueue(NoopCallback())
    }

    /** Seconds left on the page's countdown (tv_countdown); null shows nothing. */
    val countdown = MutableLiveData<Long?>()

    /** Whether the companion's house is showing over the page; the pull to the next page then ends. */
    val isHouseVisibleLiveData = MutableLiveData(false)

    companion object
}
