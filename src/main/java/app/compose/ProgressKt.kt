/*
 * Draws a circular loading spinner in the color_FFB743 resource, either alone in a Box or stacked
 * above a small caption in a Column. In both, width is the spinner's diameter and height is its
 * stroke thickness, so the defaults draw a 25dp circle with a 2.5dp ring.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialog.cpColor
import com.garvaren.ui.R

/**
 * The default modifier fills the parent's width, so with Alignment.Center the spinner sits centred
 * across that width; pass another alignment to move it to a side.
 */
@Composable
fun noTextProgress(
    modifier: Modifier = Modifier.fillMaxWidth(),
    alignment: Alignment = Alignment.Center,
    width: Dp = 25.dp,
    height: Dp = (2.5).dp
) {
    Box(
        modifier = modifier,
        contentAlignment = alignment
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(width),
            color = cpColor(R.color.color_FFB743),
            strokeWidth = height)
    }
}

/**
 * 进度圈，下方展示文字
 *
 * @param text 待展示的文字
 * */
@Composable
fun textProgress(
    text: String,
    modifier: Modifier = Modifier,
    width: Dp = 25.dp,
    height: Dp = (2.5).dp,
    topPadding: Dp = 8.dp
) {
    // Both children are centred horizontally, and the caption's top padding, 8dp by default, is
    // the only gap between spinner and text.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(width),
            color = cpColor(R.color.color_FFB743),
            strokeWidth = height)

        // The caption reuses the spinner's colour at 12sp and W500 weight, centred so that wrapped
        // lines stay under the spinner.
        Text(
            text = text,
            modifier = Modifier.padding(top = topPadding),
            color = cpColor(R.color.color_FFB743),
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center
        )
    }
}
