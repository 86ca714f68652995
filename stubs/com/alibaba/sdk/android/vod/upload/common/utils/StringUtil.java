// Replacement for the Aliyun VOD upload SDK's string helper (not served).
package com.alibaba.sdk.android.vod.upload.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
