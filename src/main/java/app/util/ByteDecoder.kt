package app.util

/**
 * Turns the bytes of a user profile's custom field into text (UTF-8); missing bytes give an empty
 * string.
 */
class ByteDecoder {

    fun decode(bytes: ByteArray?): String = bytes?.toString(Charsets.UTF_8) ?: ""

    companion object {
        val instance = ByteDecoder()
    }
}
