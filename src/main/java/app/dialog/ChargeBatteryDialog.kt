package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ChargeBatteryDialogBinding
import battery.charge.ChargeBatteryViewModel
import app.ui.adapter.ChargeBatteryAdapter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.ChargeBatteryItem
import com.garvaren.manager.IntentRouter

/**
 * File: ChargeBatteryDialog.kt
 * Description: 充电宝充值选择弹窗
 *
 * 核心功能：
 * - 以 3 列网格展示可选 ChargeBatteryItem
 * - 点击确认 → 发送购买请求
 * - 观察事件 → 值为 8 时打开充值页
 * - 观察充值项列表 → 更新列表
 * - 观察购买结果
 */
class ChargeBatteryDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner
) : Dialog(context) {

    private lateinit var binding: ChargeBatteryDialogBinding

    /**
     * A new ChargeBatteryViewModel is built for each dialog instance, so list and purchase state start
     * empty every time.
     */
    private val viewModel = ChargeBatteryViewModel()
    private lateinit var adapter: ChargeBatteryAdapter
    private var selectedItem: ChargeBatteryItem? = null
    private var observersRemoved = false

    init {
        setCanceledOnTouchOutside(true)
    }

    /**
     * 观察 ViewModel 数据
     */
    private fun observeViewModel() {
        // 观察事件
        viewModel.stateLiveData.observe(lifecycleOwner) { action ->
            if (action == 8) {
                // Only action value 8 opens the charge page; every other value is ignored.
                IntentRouter.openChargeDialog(context, 0L)
            }
        }

        // 观察充值项列表
        viewModel.chargeItems.observe(lifecycleOwner) { list ->
            if (list != null) {
                adapter.setItems(list)
                // The item flagged isSelected is preferred, else the first. An empty list leaves
                // nothing selected, so confirm only shows the prompt toast.
                selectedItem = list.find { it.isSelected } ?: list.firstOrNull()
            }
        }

        // 观察购买结果
        viewModel.success.observe(lifecycleOwner) { isSuccess ->
            if (isSuccess!!) {
                ToastUtils.showShort("购买成功")
                // Closes only on success; on failure the dialog stays open so another item can be
                // tried.
                dismiss()
            } else {
                ToastUtils.showShort("购买失败")
            }
        }
    }

    /**
     * 设置 RecyclerView（3 列网格）
     */
    private fun setupRecyclerView() {
        adapter = ChargeBatteryAdapter(context)
        binding.chargeList.layoutManager = GridLayoutManager(context, 3)
        binding.chargeList.adapter = adapter

        adapter.setOnSelected { item ->
            selectedItem = item
        }

        binding.buyButton.setOnClickListener {
            onConfirmClick(it)
        }
    }

    /**
     * 确认充值：购买选中项
     */
    private fun onConfirmClick(v: View) {
        selectedItem?.let {
            // Only propId of the chosen item is sent; with no selection no request is made.
            viewModel.buyProp(it.propId)
        } ?: ToastUtils.showShort("请选择充值项")
    }

    /**
     * 窗口设置（底部弹出样式）
     */
    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = SizeUtils.dp2px(427f)
            params.gravity = Gravity.BOTTOM
            // Changes to params take effect only once assigned back to the window.
            it.attributes = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = ChargeBatteryDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        setupRecyclerView()
        // Must run after setupRecyclerView, because the list observer uses adapter, which is
        // lateinit and set there. Observers are tied to lifecycleOwner, not this dialog, so they
        // are removed in onStop and added again in onStart when the dialog is shown again.
        observeViewModel()

        // 加载充值项
        viewModel.loadChargeList()
    }

    override fun onStart() {
        super.onStart()
        if (observersRemoved) {
            observersRemoved = false
            observeViewModel()
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.stateLiveData.removeObservers(lifecycleOwner)
        viewModel.chargeItems.removeObservers(lifecycleOwner)
        viewModel.success.removeObservers(lifecycleOwner)
        observersRemoved = true
    }
}
