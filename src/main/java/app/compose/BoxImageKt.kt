package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Box drawn over a background: colorRes fills it with a colour, drawableRes stretches an image
 * over it. 0 means none.
 */
@Composable
fun BGBox(
    modifier: Modifier = Modifier,
    colorRes: Int = 0,
    drawableRes: Int = 0,
    content: @Composable BoxScope.() -> Unit = {}
) {
    var m = modifier
    if (colorRes != 0) m = m.background(colorResource(colorRes))
    if (drawableRes != 0) m = m.paint(painterResource(drawableRes), contentScale = ContentScale.FillBounds)
    Box(modifier = m, content = content)
}

/**
 * Box with an image background; iconWidth, when above 0, makes it a square of that many dp.
 */
@Composable
fun bgBox(
    modifier: Modifier = Modifier,
    bgImageRes: Int = 0,
    iconWidth: Int = 0,
    content: @Composable BoxScope.() -> Unit = {}
) {
    BGBox(if (iconWidth > 0) modifier.size(iconWidth.dp) else modifier, drawableRes = bgImageRes, content = content)
}

/**
 * Plain image from a drawable resource.
 */
@Composable
fun CasaImage(
    modifier: Modifier = Modifier,
    painterResId: Int,
    contentScale: ContentScale = ContentScale.Fit
) {
    Image(painter = painterResource(painterResId), contentDescription = null, modifier = modifier, contentScale = contentScale)
}

/**
 * Image from a drawable resource, sized in dp: width -1 fills the width, size sets both sides, 0
 * leaves the modifier's own size.
 */
@Composable
fun localImage(modifier: Modifier = Modifier, resId: Int, width: Int = 0, height: Int = 0, size: Int = 0) {
    var m = modifier
    if (size > 0) m = m.size(size.dp)
    if (width == -1) m = m.fillMaxWidth() else if (width > 0) m = m.width(width.dp)
    if (height > 0) m = m.height(height.dp)
    CasaImage(m, resId, ContentScale.FillBounds)
}

/**
 * One star per level, 16 dp each.
 */
@Composable
fun starLevelRow(level: Int) {
    Row {
        repeat(level.coerceAtLeast(0)) {
            CasaImage(Modifier.size(16.dp), com.garvaren.ui.R.drawable.doll_house_star2)
        }
    }
}
