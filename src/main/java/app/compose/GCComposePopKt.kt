/*
 * Shows a focusable popup that lists strings as centered, tappable text rows. TextOnlyPop places
 * the popup at the given offset from the top-left of its anchor and passes the list to
 * TextOnlyPopPanel, which draws a bordered, rounded column. Tapping a row passes that row's string
 * to onSelectQuantity, and a dismiss request goes to onDismissQuantity. Both colors are resource
 * ids that are converted through cpColor.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.dialog.cpColor
import com.garvaren.ui.R

/**
 * horizontalPadding is applied as the panel's fixed width. verticalSpacing becomes the vertical
 * padding above and below each row, so with the default 7.5.dp the text of adjacent rows sits
 * 15.dp apart.
 */
@Composable
public fun TextOnlyPop(
    items: List<String>,
    horizontalPadding: Dp = 55.dp,
    cornerRadius: Dp = 10.dp,
    verticalSpacing: Dp = 7.5.dp,
    offset: IntOffset,
    backgroundColor: Int = R.color.color_F4F5F7,
    borderColor: Int = R.color.color_F4F5F7,
    onDismissQuantity: () -> Unit,
    onSelectQuantity: (String) -> Unit
){
    // focusable = true lets the popup take input focus, and clippingEnabled = false allows it to
    // be placed partly outside the screen bounds.
    Popup(
        alignment = androidx.compose.ui.Alignment.TopStart,
        offset = offset,
        onDismissRequest = onDismissQuantity,
        properties = PopupProperties(
            focusable = true,
            clippingEnabled = false,
        ), content = {
            TextOnlyPopPanel(items, horizontalPadding, cornerRadius, verticalSpacing, backgroundColor, borderColor, onSelectQuantity = onSelectQuantity)
        }
    )
}

@Composable
private fun TextOnlyPopPanel(
    items: List<String>,
    horizontalPadding: Dp,
    cornerRadius: Dp,
    itemSpacing: Dp,
    backgroundColor: Int,
    borderColor: Int,
    onSelectQuantity: (String) -> Unit
){
    // The border comes before clip so the 1.dp outline follows the rounded shape unclipped. Clip
    // comes before background so the fill gets the same rounded corners.
    Column(
        modifier = Modifier
            .width(horizontalPadding)
            .border(width = 1.dp, color = cpColor(borderColor), shape = RoundedCornerShape(cornerRadius))
            .clip(RoundedCornerShape(cornerRadius))
            .background(color = cpColor(backgroundColor)), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        // There is one row per item, including duplicates, and an empty list yields an empty
        // bordered panel.
        items.forEach { item ->
            androidx.compose.material.Text(
                text = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = itemSpacing)
                    .gdClickable { onSelectQuantity(item) },
                color = cpColor(R.color.color_292A3B),
                fontSize = 14.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            )
        }
    }
}
