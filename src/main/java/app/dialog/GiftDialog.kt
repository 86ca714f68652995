package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import app.util.FormatUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.GiftShopItem
import com.garvaren.domain.resp.GiftShopListResp

/**
 * Bottom sheet for choosing a gift and a count. The caller pushes shop data in through updateData
 * and receives the chosen gift and count through onSendGift.
 */
class GiftDialog(
    private val hostActivity: FragmentActivity,
    private val onSendGift: (GiftShopItem, Int) -> Unit,
    private val onTaGiftsClick: () -> Unit
) : Dialog(hostActivity) {

    // Cleared on dismiss so that late data updates are ignored
    private var active = true

    private val gifts = mutableStateOf<List<GiftShopItem>>(emptyList())
    private val balanceText = mutableStateOf("0")
    private val allowedCounts = mutableStateOf(getPresetAmounts())
    private val selectedGiftId = mutableStateOf<Long?>(null)
    private val countState = mutableIntStateOf(1)
    private val sending = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires this before setContentView and throws if it comes after.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(
            createComposeView()
        )
        setupWindow()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    fun updateData(data: GiftShopListResp) {
        // Once the dialog is dismissed, a late response must not overwrite its state.
        if (!active) return
        gifts.value = data.gifts
        balanceText.value = FormatUtils.getFormatString(data.goldCoinBalance)
        // An empty server list falls back to the preset amounts, so the count picker always has
        // options.
        allowedCounts.value = data.allowedCounts.ifEmpty { getPresetAmounts() }
        // The new list may not contain the old id, so the selection and any pending send start
        // over.
        selectedGiftId.value = null
        // The count starts at the first allowed value. It falls back to 1 only when that list is
        // empty.
        countState.intValue = allowedCounts.value.firstOrNull() ?: 1
        sending.value = false
    }

    override fun dismiss() {
        // Cleared before super.dismiss, so updates that arrive during teardown are already
        // dropped.
        active = false
        sending.value = false
        super.dismiss()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = attributes
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.height = SizeUtils.dp2px(400f)
            attrs.gravity = Gravity.BOTTOM
            attributes = attrs
        }
    }

    private fun createComposeView(): ComposeView {
        return ComposeView(hostActivity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            // A dialog window sits outside the activity's view tree, so Compose cannot find these
            // owners unless they are set here.
            setViewTreeLifecycleOwner(hostActivity)
            setViewTreeViewModelStoreOwner(hostActivity)
            setViewTreeSavedStateRegistryOwner(hostActivity)
            setContent {
                giftDialogContent(
                    gifts = gifts.value,
                    balanceText = balanceText.value,
                    allowedCounts = allowedCounts.value,
                    selectedGiftId = selectedGiftId.value,
                    count = countState.intValue,
                    sending = sending.value,
                    onSelectGift = { selectedGiftId.value = it },
                    onSendClick = { sending.value = !sending.value },
                    onCountSelect = {
                        countState.intValue = it
                        sending.value = false
                    },
                    onTaGiftsClick = onTaGiftsClick,
                    onConfirmSend = {
                        val gift = gifts.value.firstOrNull { it.giftId == selectedGiftId.value }
                        if (gift != null) {
                            // Nothing is sent when no gift is selected or the selected id is no
                            // longer in the list.
                            onSendGift(gift, countState.intValue)
                        }
                    },
                    onCancelSend = { sending.value = false }
                )
            }
        }
    }
}
