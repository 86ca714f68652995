/*
 * Outcome of a real-name check: whether it passed, and the text to show.
 */
package battery.charge

data class RealNameAuthResult(
    val success: Boolean,
    val message: String
)
