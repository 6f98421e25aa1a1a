/*
 * Stand-in for the GCloud SDK's native library loader, which is not rebuilt here: it tries
 * System.loadLibrary and logs, rather than throws, when the library is not there.
 */
package com.tencent.gcloud.plugin;

import android.util.Log;

public class PluginUtils {
    public static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
            Log.i("PluginUtils", "loaded " + libName);
        } catch (UnsatisfiedLinkError e) {
            Log.w("PluginUtils", "not loaded " + libName + ": " + e.getMessage());
        }
    }
}
