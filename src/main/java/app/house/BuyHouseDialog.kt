/*
 * Shows a dialog that confirms buying a house at its price and, once the purchase succeeds, turns
 * the same dialog into a success view. Confirm asks the view model to buy. The outcome arrives
 * only as an integer on the view model's state LiveData, where 1 means success and 8 means too
 * little balance. On success the money displays and the TopView object in the Unity player are
 * refreshed and the state is reset. The done button then closes the dialog and calls
 * onDoneListener.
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
import app.binding.DialogBuyHouseBinding
import app.dialog.ConfirmDialog
import app.richtext.HtmlTextFormatter
import app.viewmodel.PlanetHouseViewModel
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.event.ChargeEvent
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.BuyHouseEntity
import com.garvaren.ui.R
import com.unity3d.player.UnityPlayer
import org.greenrobot.eventbus.EventBus

class BuyHouseDialog(context: Context, private val lifecycleOwner: LifecycleOwner,
                     private val viewModel: PlanetHouseViewModel, private val targetUid: String,
                     private val houseEntity: BuyHouseEntity) : Dialog(context) {

    private lateinit var binding: DialogBuyHouseBinding
    /**
     * Held so dismiss can remove this exact instance from the shared state LiveData.
     */
    private lateinit var buyObserver: Observer<Int>
    /**
     * Called only from the done button of the success view, after the dialog is dismissed.
     */
    var onDoneListener: (() -> Unit)? = null

    init {
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBuyHouseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindViews()
        bindObserver()
    }

    private fun bindObserver() {
        buyObserver = Observer<Int> { state ->
            // 8: 余额不足
            if (state == 8) {
                ConfirmDialog(context, "余额不足，是否要充值？", true).show()
                // As in BuyDecorDialog: the next buy dialog would otherwise get this state again.
                viewModel.resetState()
            }
            // 1: 购买成功
            if (state == 1) {
                // 通知money变化
                EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.REFRESH_MONEY))
                EventBus.getDefault().post(ChargeEvent(ChargeEvent.Type.REFRESH_MONEY))
                UnityPlayer.UnitySendMessage("TopView", "ReGetUserInfo", "")
                // The dialog stays open in its success layout; only the done button closes it.
                showSuccess()
                // Reset after handling success, so the success branch runs once for each purchase.
                viewModel.resetState()
            }
        }
        viewModel.getStateLiveData().observe(lifecycleOwner, buyObserver)
    }

    private fun bindViews() {
        binding.tvTitle.text = HtmlTextFormatter.insertImagePlaceholder(
            context,
            String.format(
                context.getString(R.string.house_buy_confirm_title_new),
                houseEntity.price,
                houseEntity.houseName
            ),
            "[image]",
            R.drawable.card_icon_yumi,
            18f,
            18f
        )
        binding.btnCancel.setOnClickListener(this::onCloseClick)
        binding.btnConfirm.setOnClickListener(this::onConfirmClick)
        // Wired up now, but it is used in the success view that showSuccess sets up.
        binding.btnSuccessConfirm.setOnClickListener(this::onDoneClick)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Only sends the request; the result comes back later through buyObserver.
        viewModel.buyHouse(targetUid, houseEntity.houseId)
    }

    private fun onDoneClick(view: View) {
        dismiss()
        onDoneListener?.invoke()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            params.width = SizeUtils.dp2px(330f)
            // 170 dp high and 330 dp wide, converted to pixels.
            params.height = SizeUtils.dp2px(170f)
            params.gravity = Gravity.CENTER
            it.attributes = params
        }
    }

    private fun showSuccess() {
        // Reuses tvTitle and swaps the buttons, so the confirmation dialog itself becomes the
        // success screen.
        binding.tvTitle.text = context.getString(R.string.house_buy_success_title)
        binding.btnCancel.visibility = View.GONE
        binding.btnConfirm.visibility = View.GONE
        binding.btnSuccessConfirm.visibility = View.VISIBLE
    }

    override fun dismiss() {
        // Detaching here keeps a closed dialog from reacting to the state of later purchases.
        viewModel.getStateLiveData().removeObserver(buyObserver)
        super.dismiss()
    }
}
