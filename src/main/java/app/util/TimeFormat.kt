package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting by pattern, e.g. format(date, "yyyy.MM.dd").
 */
object TimeFormat {
    @JvmStatic
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** A countdown in seconds as "mm:ss", with hours in front ("h:mm:ss") from one hour up. */
    @JvmStatic
    fun format(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        return if (s >= 3600) String.format(Locale.getDefault(), "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.getDefault(), "%02d:%02d", s / 60, s % 60)
    }

    /** A timestamp in milliseconds as its date, e.g. "2024.05.01". */
    @JvmStatic
    fun formatTime(timestamp: Long): String = format(Date(timestamp), "yyyy.MM.dd")
}
