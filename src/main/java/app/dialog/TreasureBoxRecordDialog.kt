/*
 * Paged history of treasure box draws shown in a bottom dialog with pull-to-refresh and load-more.
 * Each page comes from a GET request keyed by the logged-in uid, with startIndex and recordNum.
 * RecordLoadCallback updates the offset and the more-data flag, then calls populateRecords.
 * populateRecords flattens every record into a header row plus one row per reward and gives the
 * adapter a snapshot of the list. Refresh resets the offset and clears the accumulated rows before
 * they are repopulated.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogTreasureBoxHistoryBinding
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import toast.ToastUtil
import app.ui.adapter.RewardAdapter
import app.ui.adapter.RewardListItem
import app.util.UserPrefs
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.garvaren.domain.resp.TreasureBoxRecordItem
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class TreasureBoxRecordDialog(context: Context) : Dialog(context) {

    private lateinit var binding: DialogTreasureBoxHistoryBinding
    private lateinit var adapter: RewardAdapter

    /**
     * Rows accumulated across pages. Only a refresh clears them; populateRecords appends to them.
     */
    private val items = mutableListOf<RewardListItem>()
    /**
     * Offset of the next page, advanced by the size of each non-empty page received.
     */
    private var startIndex = 0
    private val pageSize = 10
    /**
     * False once a page returns fewer than pageSize rows or none at all.
     */
    private var hasMore = true

    init {
        setCanceledOnTouchOutside(true)
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.apply {
            // Fixed 345 x 329.5 dp panel at the bottom, raised 82 dp; the changed attributes are
            // assigned back so the window applies them.
            width = SizeUtils.dp2px(345f)
            height = SizeUtils.dp2px(329.5f)
            gravity = Gravity.BOTTOM
            y = SizeUtils.dp2px(82f)
            window?.attributes = this
        }
    }

    private fun setupList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = RewardAdapter(context)
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setPrimaryColorsId(R.color.transparent)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                fetchRecords(refresh = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // With no more data, load-more is finished at once and no request is sent.
                if (hasMore) {
                    fetchRecords(refresh = false)
                } else {
                    binding.refreshLayout.finishLoadMore(0, false, false)
                }
            }
        })
    }

    private fun fetchRecords(refresh: Boolean) {
        // A refresh always asks from offset 0; load-more continues from startIndex.
        val offset = if (refresh) 0 else startIndex
        // Without stored login info nothing is requested.
        val loginInfo = UserPrefs.getLoginInfo() ?: return
        val uid = loginInfo.uid
        val url = String.format("/v2/dt/luckyBox/%s/records", uid)
        ApiClient.get2("$url?startIndex=$offset&recordNum=$pageSize", mutableMapOf())
            .enqueue(RecordLoadCallback(refresh))
    }

    private fun populateRecords(list: List<TreasureBoxRecordItem>?) {
        // Nothing new and nothing accumulated leaves the adapter with an empty list.
        if (list.isNullOrEmpty() && items.isEmpty()) {
            adapter.setItems(emptyList())
            return
        }
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                // The drawMode selects the header label. Mode 1 and the fallback include
                // drawCount, and mode 1 uses a separate label when drawCount is 1.
                val modeText = when (item.drawMode) {
                    1 -> "钥匙抽奖：${if (item.drawCount == 1) "单抽" else "${item.drawCount}连抽"}"
                    2 -> "玉米抽奖：单抽"
                    3 -> "玉米抽奖：10连抽"
                    else -> "免费${item.drawCount}连抽"
                }
                val timeText = TimeUtils.millis2String(item.createTimestamp, "MM.dd HH:mm")
                items.add(RewardListItem.ModeTimeItem(modeText, timeText))
                for (reward in item.aggregatedRewards) {
                    items.add(RewardListItem.RewardItem(reward))
                }
            }
        }
        // The adapter gets a copy, so later appends to items do not change a list it already
        // holds.
        adapter.setItems(ArrayList(items))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogTreasureBoxHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setupList()
        // First load runs as a refresh, which resets the offset and the rows.
        fetchRecords(refresh = true)
    }

    /**
     * Inner class so it can update the dialog's paging state and views when a response arrives.
     */
    private inner class RecordLoadCallback(
        private val refresh: Boolean
    ) : ResponseCallback() {

        override fun onResponse(errorCode: Int, errorMessage: String?, data: ApiResponse) {
            if (refresh) {
                // The matching refresh or load-more indicator is stopped before the error code is
                // checked.
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMore()
            }

            if (errorCode == 0) {
                val list = data.getList(
                    TreasureBoxRecordItem::class.java,
                    "entities"
                )
                // Example: pages of 10 then 4 rows give startIndex 10 then 14, and hasMore true
                // then false, which flips setNoMoreData on.
                hasMore = !list.isNullOrEmpty() && list.size >= pageSize
                if (refresh) {
                    // Reset before adding the page size, so a refresh of 10 rows leaves startIndex
                    // at 10.
                    startIndex = 0
                }
                if (!list.isNullOrEmpty()) {
                    startIndex += list.size
                }
                if (refresh) {
                    items.clear()
                }
                populateRecords(list)
                binding.refreshLayout.setNoMoreData(!hasMore)
            } else {
                // On error the rows, offset and hasMore are left as they were.
                ToastUtil.show(errorMessage)
            }
        }
    }
}
