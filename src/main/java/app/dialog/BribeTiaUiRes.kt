package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/**
 * Resolves against the current composition's resources, so it is callable only from composable
 * code.
 */
@Composable
internal fun cpColor(id: Int): Color = colorResource(id)

@Composable
@JvmName("cpColorOf")
internal fun Int.cpColor(): Color = colorResource(this)

/** Colour resources of the couple-photo grids: the card name under each image and the border of the selected one. */
object GridColors {
    fun nameColor(): Int = com.garvaren.ui.R.color.color_292A3B

    fun selectedBorder(): Int = com.garvaren.ui.R.color.color_FF7CA1
}
