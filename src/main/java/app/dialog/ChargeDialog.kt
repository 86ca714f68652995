/*
 * Shows a bottom-anchored dialog that lists charge options in a three-column grid and buys the
 * chosen one through ChargeBatteryViewModel. onCreate builds the views and registers LiveData
 * observers on the caller's lifecycleOwner. Only after that does it request the list, so the first
 * result is observed. The adapter's selection callback and the list observer both write
 * selectedItem, which the buy button reads. onStop drops the observers and onStart adds them
 * again.
 */
package app.dialog

import app.ui.adapter.ChargeBatteryAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ChargeBatteryDialogBinding
import com.blankj.utilcode.util.ToastUtils
import com.garvaren.domain.resp.ChargeBatteryItem
import com.garvaren.manager.AppNavigator
import battery.charge.ChargeBatteryViewModel

class ChargeDialog(context: Context, private val lifecycleOwner: LifecycleOwner) : Dialog(context) {

    private lateinit var binding: ChargeBatteryDialogBinding
    private lateinit var adapter: ChargeBatteryAdapter
    private val viewModel = ChargeBatteryViewModel()
    /**
     * Null until a list arrives or the user picks an item; while it is null, the buy button shows
     * a toast instead of buying.
     */
    private var selectedItem: ChargeBatteryItem? = null
    /**
     * True only between onStop and the next onStart, which keeps onStart from adding a second set
     * of observers on top of the ones registered in onCreate.
     */
    private var observersRemoved = false

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ChargeBatteryDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        setupViews()
        observeViewModel()
        viewModel.loadChargeList()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        val window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attrs = window.attributes
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT
        // A fixed dp height converted to pixels for this device, with the window at full width and
        // pinned to the bottom.
        attrs.height = com.blankj.utilcode.util.SizeUtils.dp2px(427f)
        attrs.gravity = Gravity.BOTTOM
        window.attributes = attrs
    }

    private fun setupViews() {
        adapter = ChargeBatteryAdapter(context)
        binding.chargeList.setLayoutManager(
            GridLayoutManager(context, 3)
        )
        binding.chargeList.setAdapter(adapter)
        adapter.setOnSelected { item ->
            selectedItem = item
        }
        binding.buyButton.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun observeViewModel() {
        // The observers are tied to lifecycleOwner rather than to the dialog, so onStop has to
        // remove them by hand.
        viewModel.stateLiveData.observe(lifecycleOwner) { state ->
            if (state == 8) {
                AppNavigator.openChargeDialogWithCoin(context, 0L)
            }
        }
        viewModel.chargeItems.observe(lifecycleOwner) { items ->
            if (items != null) {
                adapter.setItems(items)
                // Picks a default: the first item flagged isSelected, otherwise the last item. For
                // [a, b, c] with none flagged, c is chosen, and an empty list leaves null.
                selectedItem = items.find { it.isSelected } ?: items.lastOrNull()
            }
        }
        viewModel.success.observe(lifecycleOwner) { success ->
            if (success!!) {
                ToastUtils.showShort("购买成功")
                dismiss()
            } else {
                ToastUtils.showShort("购买失败")
            }
        }
    }

    private fun onConfirmClick(view: View) {
        val item = selectedItem
        if (item == null) {
            ToastUtils.showShort("请选择充值项")
            return
        }
        viewModel.buyProp(item.propId)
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
