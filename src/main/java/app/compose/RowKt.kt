/*
 * Lays out a small icon followed by a line of text in one row, both centred vertically, with the
 * gap between them set by spacing. The icon is drawn by bgBox from a drawable resource id, and the
 * text colour comes from the resource id passed as colorRes.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.dialog.cpColor
import com.garvaren.ui.R

/**
 * 图标+文字布局
 *
 * @param text 文本
 * @param colorRes 文本颜色
 * @param iconRes 图标
 *
 * */
@Composable
fun iconTextRow(
    modifier: Modifier = Modifier,
    text: String,
    colorRes: Int,
    fontWeight: FontWeight = FontWeight.Normal,
    iconRes: Int = R.drawable.card_icon_yumi,
    iconSize: Int = 12,
    fontSize: TextUnit = 12.sp,
    spacing: Dp = 2.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconSize is a plain Int handed straight to bgBox, unlike spacing and fontSize, which
        // carry their own units.
        bgBox(
            size = iconSize,
            imageRes = iconRes
        )

        Text(
            text = text,
            color = cpColor(colorRes),
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}
