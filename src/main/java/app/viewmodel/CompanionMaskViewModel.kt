/*
 * Loads, creates, updates and deletes one companion mask, and reports results through LiveData and
 * the base class toast message. The caller sets companionUid, maskId and isCreating before
 * calling; these fields fill the endpoint path and request body, and each write method checks the
 * ids it needs before sending. Create and update share saveResult, delete has its own
 * deleteResult, and the clear methods reset each to null.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util.UserPrefs
import com.garvaren.domain.resp.CompanionMask
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

/**
 * [文件]： CompanionMaskViewModel.kt
 * [路径]： app/viewmodel/CompanionMaskViewModel.kt
 * [作用]： 伴侣面具 ViewModel（加载/创建/修改/删除）。
 */
class CompanionMaskViewModel : BaseViewModelKt() {
    private val loginInfo = UserPrefs.getLoginInfo()

    private val maskLive = MutableLiveData<CompanionMask?>()
    val maskLiveData: LiveData<CompanionMask?> get() = maskLive

    private val saveResult = MutableLiveData<Boolean?>()
    val saveResultLiveData: LiveData<Boolean?> get() = saveResult

    private val deleteResult = MutableLiveData<Boolean?>()
    val deleteResultLiveData: LiveData<Boolean?> get() = deleteResult

    /**
     * Used in the load URL and must be positive for create and update; the default 0 fails their
     * parameter check.
     */
    var companionUid: Long = 0L
    var maskId: Long = 0L
    /**
     * While this is true, loadMask returns without a request, whatever maskId holds.
     */
    var isCreating: Boolean = true

    fun loadMask() {
        if (isCreating || maskId <= 0L) return
        // Unlike the write methods, this method does not check for a missing uid; it falls back to
        // 0 in the URL.
        val uid = loginInfo?.uid ?: 0L
        val url = String.format("/v2/ds/aicompanion/mask/%s/%s/%s", uid, companionUid, maskId)
        requestSilently(url, mutableMapOf()).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    maskLive.value = resp.parse(CompanionMask::class.java)
                } else {
                    maskLive.value = null
                    mutableToastMessage.value = message ?: "获取设定失败"
                }
            }
        })
    }

    fun createMask(nickname: String?, gender: Int?, identityDescription: String?) {
        val uid = loginInfo?.uid ?: 0L
        if (uid <= 0L || companionUid <= 0L) {
            mutableToastMessage.value = "参数错误"
            return
        }
        val map = mutableMapOf<String, Any?>(
            "uid" to uid,
            "companionUid" to companionUid,
            "nickname" to (nickname ?: "")
        )
        if (gender != null) map["gender"] = gender
        // gender is sent only when given and identityDescription only when non-empty, so an empty
        // description adds no key to the body, while a null nickname is still sent as an empty
        // string.
        if (identityDescription != null && identityDescription.isNotEmpty()) map["identityDescription"] = identityDescription

        requestPaged("/v2/ds/aicompanion/mask/create", map).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    mutableToastMessage.value = "创建成功"
                    saveResult.value = true
                } else {
                    saveResult.value = false
                    mutableToastMessage.value = message ?: "创建失败"
                }
            }
        })
    }

    fun updateMask(nickname: String?, gender: Int?, identityDescription: String?) {
        val uid = loginInfo?.uid ?: 0L
        // Update needs all three ids positive; for example, a maskId left at the default 0 shows
        // the parameter error and sends nothing.
        if (uid <= 0L || companionUid <= 0L || maskId <= 0L) {
            mutableToastMessage.value = "参数错误"
            return
        }
        val map = mutableMapOf<String, Any?>(
            "uid" to uid,
            "id" to maskId,
            "companionUid" to companionUid,
            "nickname" to (nickname ?: "")
        )
        if (gender != null) map["gender"] = gender
        if (identityDescription != null && identityDescription.isNotEmpty()) map["identityDescription"] = identityDescription

        requestPaged("/v2/ds/aicompanion/mask/update", map).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    mutableToastMessage.value = "修改成功"
                    saveResult.value = true
                } else {
                    saveResult.value = false
                    mutableToastMessage.value = message ?: "修改失败"
                }
            }
        })
    }

    fun deleteMask() {
        val uid = loginInfo?.uid ?: 0L
        // Delete checks only uid and maskId; companionUid is neither checked nor sent.
        if (uid <= 0L || maskId <= 0L) {
            mutableToastMessage.value = "参数错误"
            return
        }
        requestPaged("/v2/ds/aicompanion/mask/delete", mutableMapOf<String, Any>("uid" to uid, "id" to maskId)).enqueue(object : ResponseCallback() {
            override fun onResponse(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    // Success sets deleteResult without a toast, unlike create and update.
                    deleteResult.value = true
                } else {
                    deleteResult.value = false
                    mutableToastMessage.value = message ?: "删除失败"
                }
            }
        })
    }

    /**
     * LiveData hands its current value to each new observer, so resetting it to null keeps a later
     * observer from reacting again to an old true or false.
     */
    fun clearSaveResult() {
        saveResult.value = null
    }

    fun clearDeleteResult() {
        deleteResult.value = null
    }
}
