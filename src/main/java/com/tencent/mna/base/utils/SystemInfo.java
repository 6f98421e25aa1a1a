/*
 * Exposes the device's API level as a constant, read once when the nested class loads.
 */
package com.tencent.mna.base.utils;

import android.os.Build;

public class SystemInfo {
    public static class VersionInfo {
        public static final int sdkInt = Build.VERSION.SDK_INT;
    }
}
