/*
 * Shows a fixed-size confirmation dialog for buying one house decoration item, sends the purchase
 * through the view model and reacts to its LiveData results. onCreate inflates the binding, sizes
 * the window, fills in the price and validity text, and registers two observers: one for the
 * purchase response and one for the shared state code. A successful response posts money refresh
 * events, may equip the item, shows a toast, clears the response and dismisses the dialog. dismiss
 * removes both observers, checking first that onCreate has created them.
 */
package app.house

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.DialogBuyHouseDecorBinding
import app.dialog.ConfirmDialog4
import app.richtext.HtmlTextFormatter
import app.ui.adapter.HouseDecorAdapter
import app.util.AppHelper
import app.viewmodel.PlanetHouseViewModel
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.event.ChargeEvent
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.HouseDecorBuyResp
import com.garvaren.domain.resp.HouseDecorItemEntity
import com.garvaren.ui.R
import com.unity3d.player.UnityPlayer
import org.greenrobot.eventbus.EventBus

class HouseDecorBuyDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PlanetHouseViewModel,
    private val targetUid: String,
    private val houseId: Long,
    private val tabType: HouseDecorAdapter.FilterType,
    private val item: HouseDecorItemEntity,
) : Dialog(context) {

    private lateinit var binding: DialogBuyHouseDecorBinding
    /**
     * Invoked only after a successful purchase, and only once dismiss has already removed both
     * observers.
     */
    private var buySuccessCallback: ((HouseDecorBuyResp) -> Unit)? = null
    private lateinit var buyResultObserver: Observer<HouseDecorBuyResp?>
    private lateinit var buyStateObserver: Observer<Int>

    init {
        // Touches outside the dialog do not close it, so it closes only through cancel, a
        // successful purchase, the OWNED branch or a direct dismiss call.
        setCanceledOnTouchOutside(false)
    }

    fun setBuySuccessCallback(callback: ((HouseDecorBuyResp) -> Unit)?) {
        buySuccessCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBuyHouseDecorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupWindow()
        bindContent()
        observeBuyState()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let { win ->
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = win.attributes
            // Fixed 330 by 190 dp window, converted to pixels for the current screen density.
            lp.width = SizeUtils.dp2px(330f)
            lp.height = SizeUtils.dp2px(190f)
            lp.gravity = Gravity.CENTER
            win.attributes = lp
        }
    }

    private fun bindContent() {
        val title = String.format(
            context.getString(R.string.house_decor_buy_confirm_title),
            item.price,
            item.name
        )
        // The "[image]" placeholder in the formatted title is replaced with an 18 by 18 icon
        // drawable.
        binding.tvTitle.setText(
            HtmlTextFormatter.insertImagePlaceholder(
                context,
                title, "[image]",
                R.drawable.card_icon_yumi,
                18f,
                18f
            )
        )
        // A validDays of zero or below is shown as permanent; for example, 7 fills the days string
        // with 7.
        val validity = if (item.validDays > 0) {
            context.getString(R.string.house_decor_validity_days_value, item.validDays)
        } else {
            context.getString(R.string.house_decor_permanent)
        }
        binding.tvValidity.text = String.format(
            context.getString(R.string.house_decor_validity_text),
            validity
        )

        binding.btnCancel.setOnClickListener { onCancelClick(it) }
        binding.btnConfirm.setOnClickListener { onBuyClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onBuyClick(view: View) {
        // Only SKIN and EFFECT start a purchase, OWNED just closes the dialog, and any other
        // filter type does nothing. The result arrives later through the observers, not from these
        // calls.
        when (tabType) {
            HouseDecorAdapter.FilterType.SKIN -> viewModel.buySkin(targetUid, houseId, item.itemId)
            HouseDecorAdapter.FilterType.EFFECT -> viewModel.buyEffect(targetUid, houseId, item.itemId)
            HouseDecorAdapter.FilterType.OWNED -> dismiss()
            else -> {}
        }
    }

    private fun observeBuyState() {
        buyResultObserver = Observer { resp ->
            onBuyResult(resp)
        }
        buyStateObserver = Observer { state ->
            onBuyStateChanged(state)
        }
        // Both observers are tied to the given lifecycleOwner rather than to the dialog, so they
        // stay registered after the dialog closes unless dismiss removes them.
        viewModel.houseDecorBuy.observe(lifecycleOwner, buyResultObserver)
        viewModel.stateLiveData.observe(lifecycleOwner, buyStateObserver)
    }

    private fun onBuyResult(resp: HouseDecorBuyResp?) {
        // A null or unsuccessful response returns early and leaves the dialog open.
        resp ?: return
        if (!resp.success) return
        EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
        EventBus.getDefault().post(ChargeEvent(ChargeEvent.Type.REFRESH_MONEY))
        UnityPlayer.UnitySendMessage("TopView", "ReGetUserInfo", "")
        // When the response asks for it, the item just bought is equipped through the call
        // matching the tab type.
        if (resp.needChangeDisplayEffect) {
            if (tabType == HouseDecorAdapter.FilterType.EFFECT) {
                viewModel.equipEffect(targetUid, houseId, item.itemId)
            } else if (tabType == HouseDecorAdapter.FilterType.SKIN) {
                viewModel.equipSkin(targetUid, houseId, item.itemId)
            }
        }
        AppHelper.showToast("您已成功购买，请在【已获得】中查看")
        viewModel.clearHouseDecorBuyData()
        dismiss()
        // Runs after dismiss, so the callback sees the dialog already closed and its observers
        // removed.
        buySuccessCallback?.invoke(resp)
    }

    private fun onBuyStateChanged(state: Int) {
        // 8: balance not enough
        if (state == 8) {
            ConfirmDialog4(context, "余额不足，是否要充值？", true).show()
            // Reset so a later observer of stateLiveData does not reopen the recharge prompt.
            viewModel.resetState()
        }
    }

    override fun dismiss() {
        // This check covers a dismiss call made before onCreate, when the lateinit observers do
        // not exist yet.
        if (::buyResultObserver.isInitialized) {
            viewModel.houseDecorBuy.removeObserver(buyResultObserver)
        }
        if (::buyStateObserver.isInitialized) {
            viewModel.stateLiveData.removeObserver(buyStateObserver)
        }
        super.dismiss()
    }
}
