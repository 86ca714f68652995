package app.dialog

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
import com.garvaren.domain.resp.GiftShopItem
import com.garvaren.ui.R
import widget.AmountDiscuss
import widget.IconText
import widget.ResImage
import widget.UrlImage
import widget.noRippleClickable

private val presetAmounts = listOf(1, 5, 10, 50, 100)

private val roundedShape = RoundedCornerShape(12.dp)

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
    // Sending depends only on a gift being chosen. Any amount, including one not yet changed, is
    // accepted.
    val sendEnabled = selectedId != null
    // Clipping before the background makes the fill follow the rounded top corners. The bottom
    // corners stay square.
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
                .noRippleClickable(onClick = onReceivedGiftsClick),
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
            items(
                count = items.size,
                key = { index -> items[index].giftId }
            ) { index ->
                val item = items[index]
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
    Column(
        modifier = Modifier
            .noRippleClickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val borderModifier = if (selected) {
            Modifier.border(3.dp, colorResource(R.color.color_FF7CA1), roundedShape)
        } else Modifier
        // The border is applied before clip, so its stroke is not cut by the rounded clip. The
        // background comes after the clip, so the white fill follows the 12dp corners under the
        // border.
        Box(
            modifier = Modifier
                .size(108.dp)
                .then(borderModifier)
                .clip(roundedShape)
                .background(colorResource(com.sjnet.R.color.white)),
            contentAlignment = Alignment.Center
        ) {
            UrlImage(
                item.giftIcon,
                Modifier.size(75.dp)
            )
        }
        Text(
            text = item.giftName ?: "",
            fontSize = 12.sp,
            color = colorResource(R.color.color_292A3B),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 6.dp)
        )
        IconText(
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
    val density = LocalDensity.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 主标题提示
        IconText(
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
        // The weighted spacer takes all free width, pushing the amount selector and send button to
        // the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // The Box lets the amount panel overlay the button row instead of pushing the layout. The
        // panel's offset is measured from this Box's top.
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
                        .noRippleClickable(onClick = onToggleClick)
                        .padding(horizontal = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = amount.toString(),
                        fontSize = 14.sp,
                        color = colorResource(R.color.color_292A3B),
                        fontWeight = FontWeight.Bold
                    )
                    ResImage(
                        resId = if (morePanelShown) R.drawable.dialog_gift_arrow_up else R.drawable.dialog_gift_arrow_down,
                        size = 24
                    )
                }
                Text(
                    text = stringResource(R.string.gift_dialog_send_back),
                    modifier = Modifier
                        .width(140.dp)
                        .height(44.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(colorResource(if (sendEnabled) R.color.color_FF7CA1 else R.color.color_FFA3BD))
                        .noRippleClickable(enabled = sendEnabled, onClick = onSendClick)
                        .wrapContentSize(Alignment.Center),
                    fontSize = 15.sp,
                    color = colorResource(com.sjnet.R.color.white),
                    fontWeight = FontWeight.Medium
                )
            }
            if (morePanelShown) {
                // 向上偏移按钮行高度加 6dp
                val offset = IntOffset(0, -with(density) { (44.dp + 6.dp).roundToPx() })
                // The panel works with string labels built from amounts, so toInt() always
                // receives one of those numbers back. remember keyed on onAmountSelected keeps the
                // same lambda across recompositions until the callback itself changes.
                AmountDiscuss(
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
