/*
 * Shows a fixed-size dialog that confirms buying one house decor item, a skin or an effect, and
 * then waits on the view model for the outcome. Confirm asks the view model to buy. The answer
 * comes back through the houseDecorBuy LiveData and a separate state LiveData, each observed with
 * the lifecycle owner passed in. A successful response refreshes money displays, may equip the
 * item, reloads the decor home and closes the dialog, while state 8 offers a recharge prompt
 * instead. Both observers are removed in dismiss, so a closed dialog stops reacting to later
 * purchases on the shared view model.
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
import app.dialog.ConfirmDialog
import app.richtext.HtmlTextFormatter
import app.ui.adapter.DecorItemAdapter.DecorTab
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

class BuyDecorDialog(
    context: Context, private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PlanetHouseViewModel, private val targetUid: String,
    private val houseId: Long, private val tabType: DecorTab,
    private val item: HouseDecorItemEntity
) : Dialog(context) {

    private lateinit var binding: DialogBuyHouseDecorBinding
    /**
     * Created in bindObservers and kept as fields so dismiss can remove exactly these instances.
     */
    private lateinit var buyResultObserver: Observer<HouseDecorBuyResp?>
    private lateinit var buyStateObserver: Observer<Int?>
    /**
     * Called only after a successful response, once the dialog has already been dismissed; a null
     * or failed response never reaches it.
     */
    var onBuyResult: ((HouseDecorBuyResp?) -> Unit)? = null

    init {
        // Outside touches do not close the dialog; the back key still can, and Dialog.cancel goes
        // through the overridden dismiss.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBuyHouseDecorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindViews()
        bindObservers()
    }

    private fun bindObservers() {
        // Only a non-null response with success true is acted on; a failure such as low balance is
        // handled by the state observer.
        buyResultObserver = Observer { resp: HouseDecorBuyResp? ->
            if (resp != null && resp.success) {
                // Cleared so the next buy dialog on this view model does not take it for its own.
                viewModel.clearHouseDecorBuyData()
                // 通知money变化
                EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
                EventBus.getDefault().post(ChargeEvent(ChargeEvent.Type.REFRESH_MONEY))
                UnityPlayer.UnitySendMessage("TopView", "ReGetUserInfo", "")
                // Only the EFFECT and SKIN tabs equip the bought item; for any other tab equipping
                // is skipped.
                if (resp.needChangeDisplayEffect) {
                    if (tabType == DecorTab.EFFECT) {
                        viewModel.equipEffect(targetUid, houseId, item.itemId)
                    } else if (tabType == DecorTab.SKIN) {
                        viewModel.equipSkin(targetUid, houseId, item.itemId)
                    }
                }
                AppHelper.showToast("您已成功购买，请在【已获得】中查看")
                // Reloads the decor home for the same uid and house so the lists show the new
                // purchase.
                viewModel.fetchHouseDecorHome(targetUid, houseId)
                dismiss()
                // Invoked after dismiss, so the callback runs with both observers already removed.
                onBuyResult?.invoke(resp)
            }
        }
        buyStateObserver = Observer { state: Int? ->
            // 8: 余额不足
            if (state == 8) {
                ConfirmDialog(context, "余额不足，是否要充值？", true).show()
                // Resets the state so the same value of 8 does not open the recharge prompt again
                // for a later observer.
                viewModel.resetState()
            }
        }
        viewModel.houseDecorBuy.observe(lifecycleOwner, buyResultObserver)
        viewModel.getStateLiveData().observe(lifecycleOwner, buyStateObserver)
    }

    private fun bindViews() {
        binding.tvTitle.text = HtmlTextFormatter.insertImagePlaceholder(
            context,
            String.format(context.getString(R.string.house_decor_buy_confirm_title), item.price, item.name),
            "[image]",
            R.drawable.card_icon_yumi,
            18f,
            18f
        )
        // A positive validDays such as 7 fills the days string with 7; zero or a negative value
        // shows the permanent text.
        val validity = if (item.validDays > 0) {
            context.getString(R.string.house_decor_validity_days_value, item.validDays)
        } else {
            context.getString(R.string.house_decor_permanent)
        }
        binding.tvValidity.text =
            String.format(context.getString(R.string.house_decor_validity_text), validity)
        binding.btnCancel.setOnClickListener(this::onCancelClick)
        binding.btnConfirm.setOnClickListener(this::onActionClick)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onActionClick(view: View) {
        when (tabType) {
            DecorTab.SKIN -> viewModel.buySkin(targetUid, houseId, item.itemId)
            DecorTab.EFFECT -> viewModel.buyEffect(targetUid, houseId, item.itemId)
            // Confirm on the OWNED tab just closes the dialog; any tab not listed ignores the
            // click.
            DecorTab.OWNED -> dismiss()
            else -> {}
        }
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let {
            // Transparent so only the layout's own background is drawn, not the default dialog
            // frame.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // The size is fixed at 330 by 190, passed through SizeUtils.dp2px.
            params.width = SizeUtils.dp2px(330f)
            params.height = SizeUtils.dp2px(190f)
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

    override fun dismiss() {
        // These checks let dismiss run even before onCreate has created the observers.
        if (this::buyResultObserver.isInitialized) {
            viewModel.houseDecorBuy.removeObserver(buyResultObserver)
        }
        if (this::buyStateObserver.isInitialized) {
            viewModel.getStateLiveData().removeObserver(buyStateObserver)
        }
        super.dismiss()
    }
}
