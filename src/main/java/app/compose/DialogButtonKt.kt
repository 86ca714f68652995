package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialog.cpColor

/**
 * Rounded dialog button that takes an equal share of its row. textColor and backgroundColor are
 * colour resource ids; fontSize is in sp.
 */
@Composable
fun RowScope.DialogButton(
    text: String,
    textColor: Int,
    backgroundColor: Int,
    fontSize: Float,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .weight(1f)
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(cpColor(backgroundColor))
            .gdClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = cpColor(textColor), fontSize = fontSize.sp)
    }
}

/**
 * Full-width rounded button; textColor and backgroundColorRes are colour resource ids.
 */
@Composable
fun innerSjButton(
    text: String,
    textColor: Int,
    textSize: TextUnit,
    modifier: Modifier = Modifier,
    height: Dp,
    backgroundColorRes: Int,
    fontWeight: FontWeight = FontWeight.Normal,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(height / 2))
            .background(cpColor(backgroundColorRes))
            .gdClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = cpColor(textColor), fontSize = textSize, fontWeight = fontWeight)
    }
}

/**
 * The same button at the dialogs' 130x44 dp size, named by text and colour ids.
 */
@Composable
fun fixedRoundButton(
    text: String,
    textColor: Int,
    backgroundColor: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    fixedRoundButton(modifier.size(130.dp, 44.dp), text, textColor, backgroundColor, fontSize = 15, enabled = enabled, onClick = onClick)
}

/**
 * The badge button at the dialogs' 130x44 dp size, named by text and subText.
 */
@Composable
fun fixedRoundButtonWithPriceBadge(
    text: String,
    subText: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    fixedRoundButtonWithPriceBadge(text, subText, modifier, fontSize = 15, buttonModifier = Modifier.size(130.dp, 52.dp), enabled = enabled, onClick = onClick)
}
