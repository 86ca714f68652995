/*
 * Holds a rectangle plus optional press, move, release, long-press and cancel callbacks for a
 * touch area; the class declares nothing that uses them.
 */
package touch

import androidx.compose.ui.geometry.Rect as Bounds

class GestureRegion(
    private val onPress: (() -> Unit)? = null,
    private var rect: Bounds = Bounds.Zero,
    private var onMove: (() -> Unit)? = null,
    private var onRelease: (() -> Unit)? = null,
    private var onLongPress: (() -> Unit)? = null,
    private var onCancel: (() -> Unit)? = null
)
