/*
 * Shows a 400dp bottom sheet where the user picks a gift from a three-column grid, chooses a count
 * from a popup list and sends it through a callback. The host pushes shop data in with updateData,
 * and the dialog keeps it in Compose state holders. The ComposeView's content reads those holders,
 * so each change redraws the sheet. GiftDialogContent and its children hold no state: they receive
 * values and report taps as lambdas, which write back into GiftDialog's holders. After dismiss the
 * instance stops accepting data.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvaren.ui.R
import app.compose.TextOnlyPop
import app.compose.iconTextRow
import widget.ResImage
import app.compose.netOrFileImage
import app.compose.gdClickable

/**
 * Hosts the gift sheet in a plain Dialog. hostActivity supplies the lifecycle, view-model and
 * saved-state owners that Compose needs, onSendGift receives the chosen gift with the chosen
 * count, and onTaGiftsClick is passed straight to the top-right entry.
 */
class GiftDialog(
    private val hostActivity: FragmentActivity,
    private val onSendGift: (GiftShopItem, Int) -> Unit,
    private val onTaGiftsClick: () -> Unit
) : Dialog(hostActivity) {

    // Cleared on dismiss so that late data updates are ignored
    private var active = true

    /**
     * Gift list from the last updateData call; it is empty until then, so the grid starts blank.
     */
    private val gifts = mutableStateOf<List<GiftShopItem>>(emptyList())
    /**
     * Formatted coin balance shown in the bottom-left label, starting as "0" until data arrives.
     */
    private val balanceText = mutableStateOf("0")
    /**
     * Counts offered in the popup. It is never empty, because both the initial value and
     * updateData fall back to the preset list.
     */
    private val allowedCounts = mutableStateOf(getPresetAmounts())
    /**
     * Id of the tapped gift, or null when none is chosen; null disables the send button.
     */
    private val selectedGiftId = mutableStateOf<Long?>(null)
    /**
     * Count sent along with the gift; set by a popup choice and reset by updateData.
     */
    private val countState = mutableIntStateOf(1)
    /**
     * Holds whether the count popup is open: it feeds morePanelShown, the count row toggles it,
     * and picking a count, dismissing the popup, updateData and dismiss all set it to false.
     */
    private val sending = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(
            createComposeView()
        )
        setupWindow()
        // Back press and taps outside the sheet cancel the dialog, which ends in dismiss below.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Replaces all shop data at once. With an empty allowedCounts the presets are used, so the
     * count resets to 1; with [3, 9] it resets to 3. The selection is cleared because the new list
     * may not contain the old id, and the popup is closed.
     */
    fun updateData(data: GiftShopListResp) {
        if (!active) return
        gifts.value = data.gifts
        balanceText.value = FormatUtils.getFormatString(data.goldCoinBalance)
        allowedCounts.value = data.allowedCounts.ifEmpty { getPresetAmounts() }
        selectedGiftId.value = null
        countState.intValue = allowedCounts.value.firstOrNull() ?: 1
        sending.value = false
    }

    /**
     * Marks the instance inactive before the window goes away, and closes the count popup state as
     * well.
     */
    override fun dismiss() {
        active = false
        sending.value = false
        super.dismiss()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        // Full width, 400dp converted to pixels, pinned to the bottom; the transparent background
        // lets the rounded top corners drawn in Compose show through.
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
            // The composition is disposed when the view leaves the window, so dismissing the
            // dialog tears it down.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            // A plain Dialog window carries no lifecycle, view-model or saved-state owner of its
            // own, and ComposeView needs them on its view tree, so the host activity's owners are
            // attached here.
            setViewTreeLifecycleOwner(hostActivity)
            setViewTreeViewModelStoreOwner(hostActivity)
            setViewTreeSavedStateRegistryOwner(hostActivity)
            // Reading each state's value inside setContent subscribes this content to it, so a
            // write from updateData or a tap callback recomposes the sheet.
            setContent {
                GiftDialogContent(
                    items = gifts.value,
                    title = balanceText.value,
                    amounts = allowedCounts.value,
                    selectedId = selectedGiftId.value,
                    amount = countState.intValue,
                    morePanelShown = sending.value,
                    onItemClick = { selectedGiftId.value = it },
                    onToggleClick = { sending.value = !sending.value },
                    onAmountSelected = {
                        countState.intValue = it
                        sending.value = false
                    },
                    onReceivedGiftsClick = onTaGiftsClick,
                    onSendClick = {
                        val gift = gifts.value.firstOrNull { it.giftId == selectedGiftId.value }
                        if (gift != null) {
                            // Reached only when the selected id is found in the current list; the
                            // count is read at tap time, so the latest popup choice is what gets
                            // sent.
                            onSendGift(gift, countState.intValue)
                        }
                    },
                    onMorePanelDismiss = { sending.value = false }
                )
            }
        }
    }
}

/**
 * Initial count choices, also used whenever the server sends an empty allowedCounts list.
 */
private val presetAmounts = listOf(1, 5, 10, 50, 100)

private fun getPresetAmounts(): List<Int> = presetAmounts

/**
 * Shared 12dp shape, so a grid cell's selection border and its clipped white background use the
 * same corners.
 */
private val roundedShape = RoundedCornerShape(12.dp)

/**
 * Layout of the whole sheet: top background image, top-right entry, gift grid and bottom bar
 * stacked in one Box, with every tap passed back through the lambdas.
 */
@Composable
private fun GiftDialogContent(
    items: List<GiftShopItem>,
    title: String,
    amounts: List<Int>,
    selectedId: Long?,
    amount: Int,
    morePanelShown: Boolean,
    onItemClick: (Long) -> Unit,
    onToggleClick: () -> Unit,
    onAmountSelected: (Int) -> Unit,
    onReceivedGiftsClick: () -> Unit,
    onSendClick: () -> Unit,
    onMorePanelDismiss: () -> Unit,
) {
    // The send button is enabled as soon as any gift id is selected; onSendClick still checks that
    // id against the list.
    val sendEnabled = selectedId != null
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
            .background(colorResource(R.color.color_FAF9F3))
    ) {
        // 顶部背景图
        ResImage(
            Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            R.drawable.dialog_gift_top_bg,
            height = 175
        )
        // 右上角入口
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 14.dp, end = 15.dp)
                .gdClickable(onClick = onReceivedGiftsClick),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            ResImage(
                resId = R.drawable.dialog_gift_clock,
                size = 14
            )

            Text(
                text = stringResource(R.string.gift_dialog_ta_gifts),
                fontSize = 12.sp,
                color = colorResource(R.color.color_FF7CA1),
            )
        }

        // 礼物网格
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 15.dp, end = 15.dp, top = 68.dp, bottom = 78.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            contentPadding = PaddingValues(bottom = 8.dp)
        ) {
            // Cells are keyed by giftId, so ids must be unique within the list, because Compose's
            // lazy grid throws on duplicate keys. The grid's 68dp top and 78dp bottom padding keep
            // the cells clear of the header area and of the bottom bar drawn in the same Box.
            items(
                count = items.size,
                key = { index -> items[index].giftId }
            ) { index ->
                val item = items[index]
                // A cell is highlighted only when its id equals the non-null selected id, so with
                // unique ids at most one cell shows as selected.
                GiftGridItem(
                    item = item,
                    selected = selectedId != null && item.giftId == selectedId,
                    onClick = { onItemClick(item.giftId) }
                )
            }
        }

        // 底部操作栏
        GiftBottomBar(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(start = 15.dp, end = 15.dp, bottom = 16.dp),
            title = title,
            amounts = amounts,
            amount = amount,
            morePanelShown = morePanelShown,
            sendEnabled = sendEnabled,
            onToggleClick = onToggleClick,
            onAmountSelected = onAmountSelected,
            onSendClick = onSendClick,
            onMorePanelDismiss = onMorePanelDismiss
        )
    }
}

/**
 * 单个礼物网格项：
 * - 选中态：3dp 红色 [color_FF7CA1] 边框 + 圆角 12dp
 * - 礼物图标：75dp
 * - 名字：12sp 深灰 [color_292A3B]，单行省略
 * - 价格：12sp 深灰
 */
@Composable
private fun GiftGridItem(
    item: GiftShopItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The whole column, including name and price, is the tap target.
    Column(
        modifier = Modifier
            .gdClickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The border comes before clip in the chain, so the clip shapes only the white background
        // and the image and does not cut the 3dp border.
        val borderModifier = if (selected) {
            Modifier.border(3.dp, colorResource(R.color.color_FF7CA1), roundedShape)
        } else Modifier
        Box(
            modifier = Modifier
                .size(108.dp)
                .then(borderModifier)
                .clip(roundedShape)
                .background(colorResource(com.sjnet.R.color.white)),
            contentAlignment = Alignment.Center
        ) {
            netOrFileImage(
                item.giftIcon,
                Modifier.size(75.dp)
            )
        }
        // A null name is shown as empty text.
        Text(
            text = item.giftName ?: "",
            fontSize = 12.sp,
            color = colorResource(R.color.color_292A3B),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 6.dp)
        )
        iconTextRow(
            text = "${item.price}",
            colorRes = R.color.color_292A3B,
            fontWeight = FontWeight.Bold,
            iconSize = 15,
            fontSize = 12.sp
        )
    }
}

/**
 * 底部栏：左侧标题标签，右侧数量选择 + 发送按钮；
 * 数量面板展开时显示在按钮行上方。
 */
@Composable
private fun GiftBottomBar(
    modifier: Modifier,
    title: String,
    amounts: List<Int>,
    amount: Int,
    morePanelShown: Boolean,
    sendEnabled: Boolean,
    onToggleClick: () -> Unit,
    onAmountSelected: (Int) -> Unit,
    onSendClick: () -> Unit,
    onMorePanelDismiss: () -> Unit
) {
    // Density turns the popup's dp offset into the pixel IntOffset it takes.
    val density = LocalDensity.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 主标题提示
        iconTextRow(
            modifier = Modifier
                .height(35.dp)
                .clip(RoundedCornerShape(19.dp))
                .background(colorResource(com.sjnet.R.color.white))
                .padding(horizontal = 5.dp),
            text = title,
            colorRes = R.color.color_292A3B,
            fontWeight = FontWeight.Bold,
            iconSize = 30,
            fontSize = 14.sp
        )
        // Takes the remaining width, so the count selector and send button sit at the right edge.
        Spacer(modifier = Modifier.weight(1f))

        // Wraps the pill row so the popup is placed relative to it.
        Box {
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(colorResource(com.sjnet.R.color.white)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 当前数量，点击展开/收起数量面板
                Row(
                    modifier = Modifier
                        .height(44.dp)
                        .gdClickable(onClick = onToggleClick)
                        .padding(horizontal = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the count that will be sent; the surrounding row toggles the popup.
                    Text(
                        text = amount.toString(),
                        fontSize = 14.sp,
                        color = colorResource(R.color.color_292A3B),
                        fontWeight = FontWeight.Bold
                    )
                    // The arrow points up while the popup is open and down otherwise.
                    ResImage(
                        resId = if (morePanelShown) R.drawable.dialog_gift_arrow_up else R.drawable.dialog_gift_arrow_down,
                        size = 24
                    )
                }
                // With no gift selected, the button uses the lighter color and gdClickable is
                // disabled, so onSendClick cannot fire.
                Text(
                    text = stringResource(R.string.gift_dialog_send_back),
                    modifier = Modifier
                        .width(140.dp)
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(colorResource(if (sendEnabled) R.color.color_FF7CA1 else R.color.color_FFA3BD))
                        .gdClickable(enabled = sendEnabled, onClick = onSendClick)
                        .wrapContentSize(Alignment.Center),
                    fontSize = 15.sp,
                    color = colorResource(com.sjnet.R.color.white),
                    fontWeight = FontWeight.Medium
                )
            }
            // A negative y moves the popup up by the 44dp row plus a 6dp gap. At density 3, 50dp
            // rounds to 150px, so the offset is (0, -150).
            if (morePanelShown) {
                // 向上偏移按钮行高度加 6dp
                val offset = IntOffset(0, -with(density) { (44.dp + 6.dp).roundToPx() })
                // Counts go in as strings and come back through toInt, which holds because every
                // string comes from an Int in amounts. The callback is remembered with
                // onAmountSelected as its key, so a new lambda is built only when that callback
                // changes.
                TextOnlyPop(
                    amounts.map { it.toString() },
                    55.dp,
                    10.dp,
                    7.5.dp,
                    offset,
                    R.color.color_F4F5F7,
                    R.color.color_DBDBCF,
                    onMorePanelDismiss,
                    remember(onAmountSelected) {
                        { value: String ->
                            onAmountSelected(value.toInt())
                        }
                    }
                )
            }
        }
    }
}
