package app.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A box drawn with a drawable stretched over it, holding optional content. Sizes are in dp: size
 * sets both sides, a width of -1 fills the parent's width, and 0 leaves a side to the modifier.
 */
@Composable
fun bgBox(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int,
    width: Int = 0,
    height: Int = 0,
    size: Int = 0,
    content: @Composable BoxScope.() -> Unit = {}
) {
    var sized = modifier
    if (size > 0) sized = sized.size(size.dp)
    if (width < 0) sized = sized.fillMaxWidth() else if (width > 0) sized = sized.width(width.dp)
    if (height > 0) sized = sized.height(height.dp)
    Box(
        modifier = sized.paint(painterResource(imageRes), contentScale = ContentScale.FillBounds),
        content = content
    )
}
