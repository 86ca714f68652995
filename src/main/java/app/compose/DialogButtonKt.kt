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
 * Fully rounded 35 dp high button. Colours are resource ids; radius, borderWidth (0 for none, else
 * in the text colour) and fontSize are dp/sp numbers. A disabled button ignores clicks.
 */
@Composable
fun fixedRoundButton(
    modifier: Modifier = Modifier,
    label: String,
    textColorRes: Int,
    bgColorRes: Int,
    borderWidth: Int = 0,
    radius: Int = 35,
    fontSize: Int = 14,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(radius.dp)
    var m = modifier.height(35.dp).clip(shape).background(cpColor(bgColorRes))
    if (borderWidth > 0) m = m.border(borderWidth.dp, cpColor(textColorRes), shape)
    Box(modifier = m.gdClickable(enabled = enabled, onClick = onClick), contentAlignment = Alignment.Center) {
        Text(text = label, color = cpColor(textColorRes), fontSize = fontSize.sp)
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
 * Pink round button with a small price badge on its top end corner; a null priceText shows no
 * badge.
 */
@Composable
fun fixedRoundButtonWithPriceBadge(
    label: String,
    priceText: String?,
    modifier: Modifier = Modifier,
    borderWidth: Int = 0,
    radius: Int = 35,
    fontSize: Int = 14,
    buttonModifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Box(modifier = modifier) {
        fixedRoundButton(
            buttonModifier.padding(top = 8.dp), label, com.sjnet.R.color.white, com.garvaren.ui.R.color.color_FF7CA1,
            borderWidth, radius, fontSize, enabled, onClick,
        )
        if (priceText != null) {
            Text(
                text = priceText,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(8.dp))
                    .background(cpColor(com.garvaren.ui.R.color.color_FFB743))
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                color = cpColor(com.sjnet.R.color.white),
                fontSize = 10.sp,
            )
        }
    }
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
