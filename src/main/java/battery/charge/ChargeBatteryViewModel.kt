/*
 * Keeps the battery-charge screen's state in three LiveData pairs: a private mutable holder for
 * writes and a public read-only view for observers. loadChargeList fetches the prop list and marks
 * its first entry selected. buyProp sends a purchase request and reports the outcome through
 * success, the toast message or the inherited view state. setCount stores the chosen quantity,
 * clamped at zero.
 */
package battery.charge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvaren.domain.resp.ChargeBatteryItem
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import app.http.ApiResponse
import app.http.ResponseCallback

class ChargeBatteryViewModel : BaseViewModelKt() {

    // 充电数据列表
    private val mutableChargeItems = MutableLiveData<List<ChargeBatteryItem>?>()
    val chargeItems: LiveData<List<ChargeBatteryItem>?>
        get() = mutableChargeItems

    // 充电数量
    private val mutableCount = MutableLiveData<Int>()
    val count: LiveData<Int>
        get() = mutableCount

    // 购买是否成功
    private val mutableSuccess = MutableLiveData<Boolean>()
    val success: LiveData<Boolean>
        get() = mutableSuccess

    /**
     * 购买道具
     * @param propId 道具id
     */
    fun buyProp(propId: Int) {
        val param = mutableMapOf<String, Any>()
        param["propId"] = propId
        // The request always sends a quantity of 1; the value held in count is not read here.
        param["count"] = 1 // 一次购买一个
        requestPaged("/v2/prop/battery/charge/buy", param).subscribe(object : ResponseCallback() {
            override fun onResult(code: Int, message: String?, resp: ApiResponse) {
                // Code -550015 only sets view state 8 and emits nothing on success, so success
                // observers get no update in that case.
                when (code) {
                    -550015 -> {
                        stateLiveData.setState(8)
                    }

                    0 -> {
                        mutableSuccess.value = true
                    }

                    else -> {
                        // For any other non-zero code, false is emitted along with a toast that
                        // shows the server message, or the default text when the message is null.
                        mutableSuccess.value = false
                        mutableToastMessage.value = message ?: "购买失败"
                    }
                }
            }
        })
    }

    /**
     * 充电数据列表
     */
    fun loadChargeList() {
        val param = mutableMapOf<String, Any>()
        requestSilently("/v2/prop/battery/charge/list", param).subscribe(object : ResponseCallback() {
            override fun onResult(code: Int, message: String?, resp: ApiResponse) {
                if (code == 0) {
                    // getList may return null; the null-safe chain then skips selection and
                    // publishes null, just as the failure branch does.
                    val list: List<ChargeBatteryItem>? = resp.getList(ChargeBatteryItem::class.java, "propList")
                    // The item is changed before it is published, so observers see the selection
                    // on their first emission; an empty list selects nothing.
                    list?.firstOrNull()?.isSelected = true // 默认选中第一个道具
                    mutableChargeItems.value = list
                } else {
                    mutableChargeItems.value = null
                    mutableToastMessage.value = message ?: "获取充电列表失败"
                }
            }
        })
    }

    /**
     * 设置充电数量
     * @param count 充电数量
     */
    fun setCount(count: Int) {
        // Negative input is clamped, so setCount(-3) publishes 0; values above zero have no upper
        // limit.
        if (count < 0) {
            mutableCount.value = 0
        } else {
            mutableCount.value = count
        }
    }

}
