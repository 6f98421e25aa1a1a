/*
 * True only for a non-null sequence with at least one character; whitespace counts as content.
 */
package com.tencent.estv.livesdk.utils;

public class StringUtils {
    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
