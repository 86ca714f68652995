/*
 * Holds the UI state for a planet house screen: it buys houses, skins and effects, equips and
 * unequips them, places and removes houses, invites companions, sets the display board image, and
 * binds or unbinds dolls. Each action sends one request, and its callback writes the result into a
 * LiveData that the screen observes, or writes a toast message on failure. Several boolean flags
 * block a second click while the matching request is pending. Because LiveData keeps its last
 * value, the screen is expected to call the matching clear method after it consumes a one-shot
 * result such as a purchase, operation, board set or doll result.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.resp.CompanionDollItem
import com.garvaren.domain.resp.CompanionEntity
import com.garvaren.domain.resp.EquipHouseResp
import com.garvaren.domain.resp.HouseAlbumsAndCardsResp
import com.garvaren.domain.resp.HouseDecorBuyResp
import com.garvaren.domain.resp.HouseDecorHomeResp
import com.garvaren.domain.resp.HouseDisplayBoardImage
import com.garvaren.domain.resp.HouseDisplayBoardSetResp
import com.garvaren.domain.resp.HouseInfoResp
import com.garvaren.domain.resp.MyHouseEntity
import com.garvaren.domain.resp.PlanetBuildingItem
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

class PlanetHouseViewModel : BaseViewModelKt() {
    companion object

    private val houseInfoData = MutableLiveData<HouseInfoResp?>()
    val houseInfo: LiveData<HouseInfoResp?> = houseInfoData
    private val houseDecorHomeData = MutableLiveData<HouseDecorHomeResp?>()
    val houseDecorHome: LiveData<HouseDecorHomeResp?> = houseDecorHomeData
    private val houseDecorBuyData = MutableLiveData<HouseDecorBuyResp?>()
    val houseDecorBuy: LiveData<HouseDecorBuyResp?> = houseDecorBuyData
    /**
     * Carries the result of the last successful decor equip or unequip, built from the call's own
     * arguments rather than from the response body.
     */
    private val decorOperateData = MutableLiveData<HouseDecorOperateResult?>()
    val decorOperate: LiveData<HouseDecorOperateResult?> = decorOperateData
    /**
     * Receives the JSON form of the building that equipHouse builds after a successful equip; this
     * LiveData is public and mutable, so the screen can also reset it.
     */
    val equippedBuildingJson = MutableLiveData<String?>()

    /**
     * Set to the userHouseId, as a string, of a house that unplaceHouse removed.
     */
    val unplacedHouseId = MutableLiveData<String?>()

    val eligibleCompanionsData = MutableLiveData<List<CompanionEntity>?>()

    val invitedCompanionData = MutableLiveData<CompanionEntity?>()
    private val displayBoardImagesData = MutableLiveData<List<HouseDisplayBoardImage>?>()
    val displayBoardImages: LiveData<List<HouseDisplayBoardImage>?> = displayBoardImagesData
    private val hasNoAlbumsData = MutableLiveData<Boolean>(false)
    val hasNoAlbums: LiveData<Boolean> = hasNoAlbumsData
    private val displayBoardSetData = MutableLiveData<HouseDisplayBoardSetResp?>()
    val displayBoardSet: LiveData<HouseDisplayBoardSetResp?> = displayBoardSetData
    /**
     * Shared by bindDollToHouse and unbindDollFromHouse; applyDollBindResult reads this same
     * result shape to update the cached house list.
     */
    val dollBindResultData = MutableLiveData<DollHouseOperateResult?>()
    /**
     * Each busy flag is set before its request is sent and cleared at the start of onResponse,
     * whatever the code, so one request of that kind is pending at a time.
     */
    private var buyingHouse = false
    private var loadingAlbums = false
    private var settingDisplayBoard = false
    private var buyingDecor = false
    private var operatingDecor = false
    /**
     * Guards both bind and unbind, so a bind and an unbind cannot be pending together.
     */
    private var bindingDoll = false

    data class HouseDecorOperateResult(
        val success: Boolean,
        val operateType: String,
        val userHouseId: Long,
        val skinId: Long,
        val effectId: Long,
    )

    /**
     * Describes a doll's new state; a userHouseId of zero or less with dollBound false means the
     * unbind named no house.
     */
    data class DollHouseOperateResult(
        val dollId: Long,
        val userHouseId: Long,
        val dollBound: Boolean,
        val dollPreviewUrl: String?,
    )

    /**
     * Shared by buySkin and buyEffect, so a pending skin purchase also blocks an effect purchase,
     * and the reverse.
     */
    private fun purchaseDecor(path: String, params: MutableMap<String, Any?>) {
        if (buyingDecor) {
            mutableToastMessage.value = "购买中，请勿重复操作"
            return
        }
        buyingDecor = true
        requestPaged(path, params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                buyingDecor = false
                when (code) {
                    0 -> {
                        // If the success body does not parse, a default response marked
                        // successful, with no display effect change, is posted instead, so
                        // observers still see the purchase succeed.
                        val decorData = resp.parse(HouseDecorBuyResp::class.java) ?: HouseDecorBuyResp().apply {
                            success = true
                            needChangeDisplayEffect = false
                        }
                        houseDecorBuyData.value = decorData
                    }
                    -550015 -> {
                        // The -550015 code switches the page state to 8 instead of showing a
                        // toast; buyHouse handles that code the same way.
                        stateLiveData.setState(8)
                    }
                    else -> {
                        mutableToastMessage.value = msg ?: "购买失败"
                    }
                }
            }
        })
    }

    /**
     * The success result echoes operateType and the ids passed in, because the response body is
     * never read here.
     */
    private fun operateDecor(path: String, params: MutableMap<String, Any?>, operateType: String, userHouseId: Long, skinId: Long, effectId: Long) {
        if (operatingDecor) {
            mutableToastMessage.value = "操作中，请稍候"
            return
        }
        operatingDecor = true
        requestPaged(path, params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                operatingDecor = false
                if (code == 0) {
                    decorOperateData.value = HouseDecorOperateResult(true, operateType, userHouseId, skinId, effectId)
                } else {
                    mutableToastMessage.value = msg ?: "操作失败"
                }
            }
        })
    }

    fun bindDollToHouse(uid: String, dollId: Long, userHouseId: Long) {
        // Ids of zero or less, or a pending doll request, drop the call without any message.
        if (bindingDoll || dollId <= 0L || userHouseId <= 0L) {
            return
        }
        bindingDoll = true
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "dollId" to dollId,
            "userHouseId" to userHouseId
        )
        requestPaged("/v2/ds/aicompanion/doll/bindHouse", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                bindingDoll = false
                if (code == 0) {
                    val doll = resp.parse(CompanionDollItem::class.java)
                    // Ids from the parsed doll take priority; each one falls back to the argument
                    // when the body is missing or the field is null.
                    dollBindResultData.value = DollHouseOperateResult(
                        dollId = doll?.dollId ?: dollId,
                        userHouseId = doll?.userHouseId ?: userHouseId,
                        dollBound = true,
                        dollPreviewUrl = doll?.previewImageUrl()
                    )
                    showToast("绑定成功")
                } else {
                    showToast(msg ?: "绑定失败")
                }
            }
        })
    }

    fun buyHouse(uid: String, houseId: Long) {
        if (buyingHouse) {
            mutableToastMessage.value = "购买中，请勿重复操作"
            return
        }
        buyingHouse = true
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "houseId" to houseId
        )
        requestPaged("/v2/ds/aicompanion/planet/house/buy", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                buyingHouse = false
                when (code) {
                    0 -> {
                        // A successful purchase only moves the page state to 1 and posts no data,
                        // so the screen must reload house info itself.
                        stateLiveData.setState(1)
                    }
                    -550015 -> {
                        stateLiveData.setState(8)
                    }
                    else -> {
                        mutableToastMessage.value = msg ?: "购买失败"
                    }
                }
            }
        })
    }

    fun buyEffect(uid: String, userHouseId: Long, effectId: Long) {
        purchaseDecor("/v2/ds/aicompanion/planet/effect/buy", mutableMapOf(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "effectId" to effectId
        ))
    }

    fun buySkin(uid: String, userHouseId: Long, skinId: Long) {
        purchaseDecor("/v2/ds/aicompanion/planet/skin/buy", mutableMapOf(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "skinId" to skinId
        ))
    }

    /**
     * Clearing to null stops LiveData from handing a consumed result to an observer that attaches
     * later; observers then receive null and must ignore it.
     */
    fun clearHouseDecorBuyData() {
        houseDecorBuyData.value = null
    }

    fun clearDollBindResultData() {
        dollBindResultData.value = null
    }

    fun clearDecorOperateData() {
        decorOperateData.value = null
    }

    fun clearDisplayBoardSetData() {
        displayBoardSetData.value = null
    }

    fun clearDisplayBoardImagesData() {
        displayBoardImagesData.value = null
    }

    fun resetHasNoAlbumsData() {
        hasNoAlbumsData.value = false
    }

    /**
     * Not guarded by a busy flag, so repeated calls send repeated requests.
     */
    fun equipHouse(uid: String, house: MyHouseEntity) {
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "userHouseId" to house.userHouseId
        )
        requestPaged("/v2/ds/aicompanion/planet/house/equip", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    val equip = resp.parse(EquipHouseResp::class.java)
                    if (equip != null) {
                        // Ids and the position, rotation and scale come from the equip response,
                        // while the skin and companion fields come from the caller's house object.
                        val building = PlanetBuildingItem().apply {
                            runtimeId = equip.userHouseId
                            buildingId = equip.houseId
                            skinId = house.houseSkinId.toInt()
                            // The companion fields and board URL are copied only when the house
                            // has a companion; otherwise they keep the item's defaults.
                            if (house.hasCompanion) {
                                loveCompanionId = house.companionUid.toString()
                                loveCompanionName = house.companionName
                                loveCompanionAvatar = house.companionAvatar
                                displayBoardUrl = house.displayBoardUrl
                            }
                            position = equip.position
                            rotation = equip.rotation
                            scale = equip.scale
                        }
                        // A success whose body does not parse posts nothing and shows no toast.
                        equippedBuildingJson.value = com.blankj.utilcode.util.GsonUtils.toJson(building)
                    }
                } else {
                    mutableToastMessage.value = msg ?: "放置失败"
                }
            }
        })
    }

    fun equipEffect(uid: String, userHouseId: Long, effectId: Long) {
        operateDecor("/v2/ds/aicompanion/planet/effect/equip", mutableMapOf(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "effectId" to effectId
        ), "effect_equip", userHouseId, -1L, effectId)
    }

    fun equipSkin(uid: String, userHouseId: Long, skinId: Long) {
        operateDecor("/v2/ds/aicompanion/planet/skin/equip", mutableMapOf(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "skinId" to skinId
        ), "skin_equip", userHouseId, skinId, -1L)
    }

    fun fetchEligibleCompanions(uid: String, userHouseId: Long) {
        // Here the uid goes into the URL path rather than into the parameters, as in the other
        // fetch methods.
        val path = String.format("/v2/ds/aicompanion/%s/planet/eligibleCompanions", uid)
        requestSilently(path, mutableMapOf<String, Any>(
            "userHouseId" to userHouseId
        )).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    // A missing "entities" list is posted as an empty list, so observers get a
                    // non-null value on any success.
                    val entities = resp.getList(CompanionEntity::class.java, "entities") ?: emptyList()
                    eligibleCompanionsData.value = entities
                } else {
                    mutableToastMessage.value = msg ?: "获取列表失败"
                }
            }
        })
    }

    fun fetchHouseDecorHome(uid: String, userHouseId: Long) {
        val path = String.format("/v2/ds/aicompanion/%s/planet/house/decor/home", uid)
        requestSilently(path, mutableMapOf<String, Any>("userHouseId" to userHouseId)).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    val decorData = resp.parse(HouseDecorHomeResp::class.java)
                    houseDecorHomeData.value = decorData
                } else {
                    // On failure the stale decor data is replaced with null, whereas
                    // fetchHouseInfo keeps its previous value.
                    houseDecorHomeData.value = null
                    mutableToastMessage.value = msg ?: "获取房屋装饰失败"
                }
            }
        })
    }

    fun fetchHouseInfo(uid: String) {
        val path = String.format("/v2/ds/aicompanion/%s/planet/house/home", uid)
        requestSilently(path, mutableMapOf<String, Any?>()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    val info = resp.parse(HouseInfoResp::class.java)
                    houseInfoData.value = info
                } else {
                    mutableToastMessage.value = msg ?: "获取房屋列表失败"
                }
            }
        })
    }

    fun fetchBribeTiaAlbums(uid: String, coupleId: Long, userHouseId: Long) {
        // Resets hasNoAlbums first, so an earlier failure's flag does not persist while the new
        // request is pending.
        loadingAlbums = true
        hasNoAlbumsData.value = false
        val coupleApi = "/v2/ds/aicompanion/%s/%s/bribeTia/albumsAndCards"
        // Both uid and coupleId are formatted into the path, in that order.
        val path = String.format(coupleApi, uid, coupleId)
        requestSilently(path, mutableMapOf<String, Any>(
            "userHouseId" to userHouseId
        )).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                loadingAlbums = false
                if (code == 0) {
                    val albumsResp = resp.parse(HouseAlbumsAndCardsResp::class.java)
                    // A body without images yields an empty list, which observers can tell apart
                    // from the null left by clearDisplayBoardImagesData.
                    val images = albumsResp?.images ?: emptyList()
                    displayBoardImagesData.value = images
                } else {
                    hasNoAlbumsData.value = true
                    mutableToastMessage.value = msg ?: "获取心动相册失败"
                }
            }
        })
    }

    fun inviteCompanion(uid: String, userHouseId: Long, companion: CompanionEntity) {
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "companionUid" to companion.companionUid
        )
        requestPaged("/v2/ds/aicompanion/planet/invite", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    // The companion passed in is posted back as is, so the screen shows the local
                    // entity rather than server data.
                    invitedCompanionData.value = companion
                } else {
                    mutableToastMessage.value = msg ?: "邀请失败"
                }
            }
        })
    }

    fun setDisplayBoard(uid: String, userHouseId: Long, imageType: Int, imageId: Long) {
        // Unlike the purchase methods, a duplicate call here returns silently with no toast.
        if (settingDisplayBoard) {
            return
        }
        settingDisplayBoard = true
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "imageType" to imageType,
            "imageId" to imageId
        )
        requestPaged("/v2/ds/aicompanion/planet/displayBoard/set", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                settingDisplayBoard = false
                if (code == 0) {
                    val setResp = resp.parse(HouseDisplayBoardSetResp::class.java)
                    displayBoardSetData.value = setResp
                } else {
                    mutableToastMessage.value = msg ?: "设置展示牌失败"
                }
            }
        })
    }

    fun unplaceHouse(uid: String, house: MyHouseEntity) {
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "userHouseId" to house.userHouseId
        )
        requestPaged("/v2/ds/aicompanion/planet/house/unplace", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                if (code == 0) {
                    // The id comes from the caller's house object, because the response body is
                    // not read.
                    unplacedHouseId.value = house.userHouseId.toString()
                } else {
                    mutableToastMessage.value = msg ?: "放置失败"
                }
            }
        })
    }

    fun unequipEffect(uid: String, userHouseId: Long, effectId: Long) {
        operateDecor("/v2/ds/aicompanion/planet/effect/unequip", mutableMapOf(
            "uid" to uid,
            "userHouseId" to userHouseId,
            "effectId" to effectId
        ), "effect_unequip", userHouseId, -1L, effectId)
    }

    fun unbindDollFromHouse(uid: String, dollId: Long, userHouseId: Long) {
        if (bindingDoll || dollId <= 0L) {
            return
        }
        bindingDoll = true
        val params = mutableMapOf<String, Any?>(
            "uid" to uid,
            "dollId" to dollId
        )
        // userHouseId is sent only when positive; the result still carries the raw value, which
        // applyDollBindResult treats as every house holding the doll.
        if (userHouseId > 0L) {
            params["userHouseId"] = userHouseId
        }
        requestPaged("/v2/ds/aicompanion/doll/unbindHouse", params).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, msg: String?, resp: ApiResponse) {
                bindingDoll = false
                if (code == 0) {
                    dollBindResultData.value = DollHouseOperateResult(
                        dollId = dollId,
                        userHouseId = userHouseId,
                        dollBound = false,
                        dollPreviewUrl = null
                    )
                    showToast("解绑成功")
                } else {
                    showToast(msg ?: "解绑失败")
                }
            }
        })
    }

    /**
     * Changes the cached house info in place to reflect a bind or unbind result, without
     * refetching it.
     */
    fun applyDollBindResult(result: DollHouseOperateResult) {
        val info = houseInfoData.value ?: return
        val houses = info.myHouses
        if (houses == null) {
            return
        }
        var changed = false
        // toMutableList copies only the list, so the house objects changed below are the same
        // objects still held by info.
        houses.toMutableList().forEach { house ->
            if (house.dollId != null && house.dollId == result.dollId) {
                when {
                    // For example, a bind of doll 7 to house 3 marks house 3 as bound with the new
                    // preview; if house 5 also holds doll 7 and shows it bound, the third branch
                    // clears house 5.
                    result.dollBound && house.userHouseId == result.userHouseId -> {
                        house.dollBound = true
                        house.dollPreviewUrl = result.dollPreviewUrl
                        changed = true
                    }

                    // An unbind whose userHouseId is zero or less clears every house that holds
                    // the doll; otherwise it clears only the matching house.
                    !result.dollBound && (result.userHouseId <= 0L || house.userHouseId == result.userHouseId) -> {
                        house.dollBound = false
                        house.dollPreviewUrl = null
                        changed = true
                    }

                    // A doll bound elsewhere is released from the house it was on before
                    result.dollBound && house.dollBound == true -> {
                        house.dollBound = false
                        house.dollPreviewUrl = null
                        changed = true
                    }
                }
            }
        }
        // Posting the same info object with a fresh list makes observers run again; without a
        // change nothing is posted.
        if (changed) {
            info.myHouses = houses.toMutableList()
            houseInfoData.value = info
        }
    }
}
