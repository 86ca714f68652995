package app.compose

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garvaren.ui.R

/**
 * A rounded button with a centered label; radius, border width (0 for none, drawn in the text
 * colour) and font size are in dp and sp. The modifier sets its width.
 */
@Composable
fun fixedRoundButton(
    modifier: Modifier = Modifier,
    label: String,
    @ColorRes textColorRes: Int = R.color.white,
    @ColorRes bgColorRes: Int = R.color.color_FF7CA1,
    borderWidth: Int = 0,
    radius: Int = 35,
    fontSize: Int = 12,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(radius.dp)
    var box = modifier.clip(shape).background(colorResource(bgColorRes))
    if (borderWidth > 0) {
        box = box.border(borderWidth.dp, colorResource(textColorRes), shape)
    }
    Box(
        modifier = box.gdClickable(enabled = enabled, onClick = onClick).padding(vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = colorResource(textColorRes),
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * The pink fixedRoundButton with a small price badge on its top end; a null priceText shows no
 * badge. modifier places the whole, buttonModifier sizes the button.
 */
@Composable
fun fixedRoundButtonWithPriceBadge(
    label: String,
    priceText: String?,
    modifier: Modifier = Modifier,
    borderWidth: Int = 0,
    radius: Int = 35,
    fontSize: Int = 12,
    buttonModifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Box(modifier = modifier) {
        fixedRoundButton(
            modifier = buttonModifier.padding(top = 8.dp),
            label = label,
            borderWidth = borderWidth,
            radius = radius,
            fontSize = fontSize,
            enabled = enabled,
            onClick = onClick,
        )
        if (priceText != null) {
            Text(
                text = priceText,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.color_FFB743))
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                color = colorResource(R.color.white),
                fontSize = 10.sp,
            )
        }
    }
}

/**
 * A drawable resource at a size in dp; a width of -1 leaves the width to the modifier.
 */
@Composable
fun localImage(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int,
    width: Int = -1,
    height: Int = -1,
) {
    var sized = modifier
    if (width >= 0) sized = sized.width(width.dp)
    if (height >= 0) sized = sized.height(height.dp)
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = sized,
        contentScale = ContentScale.FillBounds,
    )
}

/**
 * Five stars, the first starLevel of them (clamped to 0..5) lit, as on the museum's doll cards.
 */
@Composable
fun starLevelRow(starLevel: Int) {
    val level = starLevel.coerceIn(0, 5)
    Row(horizontalArrangement = Arrangement.spacedBy(1.dp)) {
        for (index in 1..5) {
            Image(
                painter = painterResource(if (index <= level) R.drawable.doll_house_stat1 else R.drawable.doll_house_star2),
                contentDescription = null,
                modifier = Modifier.size(19.04.dp, 18.14.dp),
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
