package compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import app.compose.gdClickable

/**
 * Fixed-size rounded button: bgResId and textColor are colour resource ids.
 */
@Composable
fun AppButton(
    text: String,
    bgResId: Int,
    width: Dp,
    height: Dp,
    textSize: TextUnit,
    textColor: Int,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(width, height)
            .clip(RoundedCornerShape(height / 2))
            .background(colorResource(bgResId))
            .gdClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = colorResource(textColor), fontSize = textSize)
    }
}
