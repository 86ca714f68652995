package widget

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.CasaImage

/**
 * Image from a drawable resource. size (a square) and height are in dp; 0 leaves the modifier's
 * own size.
 */
@Composable
fun ResImage(modifier: Modifier = Modifier, resId: Int, size: Int = 0, height: Int = 0) {
    var m = modifier
    if (size > 0) m = m.size(size.dp)
    if (height > 0) m = m.height(height.dp)
    CasaImage(m, resId, ContentScale.FillBounds)
}
