/*
 * Holds one rotary scroll as vertical and horizontal pixel amounts plus an uptime timestamp, and
 * defines equality, hashing and text output over those three fields.
 */
package app.input.rotary

class RotaryScrollEvent(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val uptimeMillis: Long
) {

    override fun equals(other: Any?): Boolean =
        other is RotaryScrollEvent &&
            other.verticalScrollPixels == verticalScrollPixels &&
            other.horizontalScrollPixels == horizontalScrollPixels &&
            other.uptimeMillis == uptimeMillis

    /**
     * Combines the three field hashes in declaration order with multiplier 31, covering the same
     * fields that equals compares.
     */
    override fun hashCode(): Int =
        (verticalScrollPixels.hashCode() * 31 + horizontalScrollPixels.hashCode()) * 31 + uptimeMillis.hashCode()

    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels,horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis)"
}
