package format

/**
 * Formats a count for a label, such as the coin balance.
 */
object CountFormatter {
    fun format(count: Long): String = count.toString()
}
