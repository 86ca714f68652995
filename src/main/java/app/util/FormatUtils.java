package app.util;

import java.text.DecimalFormat;

/**
 * Number formatting for display, e.g. a coin balance of 1234567 becomes "1,234,567".
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    public static String getFormatString(long value) {
        return new DecimalFormat("#,###").format(value);
    }
}
