/*
 * Backs the companion character-card screen: it fetches the card home, buys or draws cards, equips
 * or unequips them, shares the companion, and loads the companion's stories and the user's masks,
 * all through asynchronous requests. Each request embeds the stored companionId, which stays 0
 * until setCompanionId is called, so callers set it before loading. Results reach the UI through
 * LiveData fields, and failures go to mutableToastMessage with a fallback text when the server
 * gives no message. A successful equip or unequip sets fromMessageList and reloads the card home,
 * so that reload also posts a background-update event.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ApiResponse
import app.http.ResponseCallback
import com.garvaren.domain.LoginResultInfo
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CharacterCardHomeResp
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.CompanionMaskHomeResult
import com.garvaren.domain.resp.CompanionStoryItem
import com.garvaren.domain.resp.CompanionStoryListResult
import com.garvaren.mvvm.viewModel.base.PagedViewModel
import app.http.ApiClient
import app.util.UserPrefs
import kotlin.Pair as KeyValuePair

class CharacterCardViewModel : PagedViewModel() {

    /**
     * Sent as the companion path segment in URLs and as "companionUid" in request bodies.
     */
    private var companionId: Long = 0
    private var userId: Long = 0

    /**
     * Read once when the view model is built. Most requests fall back to uid 0 when it is null,
     * but shareCompanion dereferences it with !!.
     */
    private val loginInfo: LoginResultInfo? = UserPrefs.getLoginInfo()

    private val cardHomeData = MutableLiveData<CharacterCardHomeResp?>()
    val cardHomeLiveData: LiveData<CharacterCardHomeResp?> get() = cardHomeData

    private val cardBuyResult = MutableLiveData<KeyValuePair<Boolean, CharacterCardItem>>()
    private val companion = MutableLiveData<ChatCompanion?>()
    private val equipped = MutableLiveData<Boolean>()

    /**
     * While true, each successful loadCardHome posts an UPDATE_BG event. equipCard turns it on,
     * and nothing here turns it off except setFromMessageList.
     */
    private var fromMessageList: Boolean = false

    /** The card the screen was opened for (0: none); the TA tab scrolls to it once. */
    var pendingCardId: Long = 0L

    /**
     * The uid and companionId are formatted into the path; uid 42 and companion 7 give
     * "/v2/ds/aicompanion/42/7/characterCard/home?reportOpen=1&openSource=message_list".
     */
    fun loadCardHome() {
        val uid = loginInfo?.uid ?: 0L
        val url = String.format(
            "/v2/ds/aicompanion/%s/%s/characterCard/home?reportOpen=1&openSource=message_list",
            uid,
            companionId
        )

        requestPaged(url, LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(
                code: Int,
                message: String?,
                resp: ApiResponse
            ) {
                if (code == 0) {
                    val data = resp.parse(CharacterCardHomeResp::class.java)
                    // The event is posted before cardHomeData is set, so bus subscribers see the
                    // new home before LiveData observers do.
                    if (fromMessageList) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(
                            LoveCompanionEvent(LoveCompanionEvent.Type.UPDATE_BG, data)
                        )
                    }
                    cardHomeData.value = data
                } else {
                    // A failure publishes null, which replaces any earlier home data shown to
                    // observers.
                    cardHomeData.value = null
                    mutableToastMessage.value = message ?: "获取数据失败"
                }
            }
        })
    }

    val companionData: MutableLiveData<ChatCompanion?>
        get() = companion

    val equippedData: MutableLiveData<Boolean>
        get() = equipped

    fun setCompanion(companion: ChatCompanion) {
        this.companion.value = companion
    }

    fun setCompanionId(companionId: Long) {
        this.companionId = companionId
    }

    fun setUserId(userId: Long) {
        this.userId = userId
    }

    val cardBuyResultLiveData: MutableLiveData<KeyValuePair<Boolean, CharacterCardItem>>
        get() = cardBuyResult

    fun shareCompanion(companionUid: String) {
        // Throws a NullPointerException if no login info was stored when the view model was
        // created.
        val uid = loginInfo!!.uid
        val url = String.format("/v2/ds/aicompanion/%s/%s/share", uid.toString(), companionUid)

        // The request is fire-and-forget: the response and its code are not inspected, and no
        // error is shown.
        ApiClient.get(url, LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(
                code: Int,
                message: String?,
                resp: ApiResponse?
            ) {
                // Result is ignored
            }
        })
    }

    /**
     * An item whose id is -1 selects the draw endpoint; any other id selects buy. The result is
     * published as a pair whose first value says whether the request was a draw.
     */
    fun buyOrDrawCard(item: CharacterCardItem) {
        val uid = loginInfo?.uid ?: 0L
        val url = if (item.id == -1L) {
            "/v2/ds/aicompanion/characterCard/draw"
        } else {
            "/v2/ds/aicompanion/characterCard/buy"
        }

        val map = LinkedHashMap<String, Any>()
        map.put("uid", uid)
        map.put("companionUid", companionId)
        // Only a purchase names a card definition; a draw sends just the uid and companion.
        if (item.id != -1L) {
            map.put("cardDefId", item.cardDefId)
        }

        requestWithProgress(url, map).enqueue(object : ResponseCallback() {
            override fun onResponse(
                code: Int,
                message: String?,
                resp: ApiResponse
            ) {
                if (code == 0) {
                    val cardResult = resp.parse(CharacterCardItem::class.java)
                    val isDraw = item.id == -1L
                    cardBuyResultLiveData.value = KeyValuePair(isDraw, cardResult)
                } else {
                    mutableToastMessage.value = message ?: "购买失败"
                }
            }
        })
    }

    /**
     * Equipping sends the item's id as userCardId. Unequipping sends only the uid and companion,
     * so it does not name a card.
     */
    fun equipCard(item: CharacterCardItem, equip: Boolean) {
        val uid = loginInfo?.uid ?: 0L
        val url = if (equip) {
            "/v2/ds/aicompanion/characterCard/equip"
        } else {
            "/v2/ds/aicompanion/characterCard/unequip"
        }

        val map = LinkedHashMap<String, Any>()
        map.put("uid", uid)
        map.put("companionUid", companionId)
        if (equip) {
            map.put("userCardId", item.id)
        }

        requestWithProgress(url, map).enqueue(object : ResponseCallback() {
            override fun onResponse(
                code: Int,
                message: String?,
                resp: ApiResponse
            ) {
                if (code == 0) {
                    // Set to true after either an equip or an unequip succeeds, so the value marks
                    // success rather than the new equip state.
                    equippedData.value = true
                    // The flag is set before the reload so that the refreshed home also triggers
                    // the UPDATE_BG event.
                    fromMessageList = true
                    loadCardHome()
                } else {
                    mutableToastMessage.value = message ?: "装扮失败"
                }
            }
        })
    }

    fun setFromMessageList(fromMessageList: Boolean) {
        this.fromMessageList = fromMessageList
    }

    val isFromMessageList: Boolean
        get() = fromMessageList

    fun getUserId(): Long {
        return userId
    }

    fun getLoginInfo(): LoginResultInfo? {
        return loginInfo
    }

    /** The user's masks for this companion, with the limit and the membership that gates editing. */
    val maskHome = MutableLiveData<CompanionMaskHomeResult?>()
    /**
     * Filled by loadHomeInfo with the parsed result's entities.
     */
    val storyList = MutableLiveData<List<CompanionStoryItem>?>()
    /** The story the user picked; null once handled. */
    val selectedStoryUid = MutableLiveData<Long?>()

    /** Loads the companion's stories for the Story tab. */
    fun loadHomeInfo() {
        val uid = loginInfo?.uid ?: 0L
        val url = String.format("/v2/ds/aicompanion/%s/%s/story/list", uid, companionId)
        requestSilently(url, LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    storyList.value = resp.parse(CompanionStoryListResult::class.java)?.entities
                } else {
                    mutableToastMessage.value = message ?: "获取剧情失败"
                }
            }
        })
    }

    /** Loads the user's masks for this companion. */
    fun loadUserInfo() {
        val uid = loginInfo?.uid ?: 0L
        // In this path "mask" comes before the uid, unlike the story and card-home paths, where
        // the uid comes right after "aicompanion".
        val url = String.format("/v2/ds/aicompanion/mask/%s/%s/home", uid, companionId)
        requestSilently(url, LinkedHashMap()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    maskHome.value = resp.parse(CompanionMaskHomeResult::class.java)
                } else {
                    mutableToastMessage.value = message ?: "获取设定失败"
                }
            }
        })
    }

    fun selectStory(storyUid: Long) {
        selectedStoryUid.value = storyUid
    }

    fun clearSelectedStory() {
        selectedStoryUid.value = null
    }

    /** Drops the card the screen was opened for, so a card shown later is not overridden by it. */
    fun resetSelection() {
        pendingCardId = 0L
    }
}
