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
