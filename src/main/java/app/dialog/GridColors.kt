package app.dialog

import com.garvaren.ui.R

/**
 * Colour resource ids of the photo grids: the item name and the selected item's border.
 */
object GridColors {
    fun nameColor(): Int = R.color.color_292A3B

    fun selectedBorder(): Int = R.color.color_FF7CA1
}
