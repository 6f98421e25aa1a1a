/*
 * Holds the SDK's plugin file and temp folder as static fields. Both are null until init runs, and
 * init only builds File objects without creating anything on disk.
 */
package com.tencent.estv.livesdk.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's files under the app's files folder, set by init when the SDK starts.
 */
public class FilePath {
    public static File FILE_PLUGIN;

    public static File DIR_TMP;

    public static void init(Context context) {
        // For example, the plugin resolves to <filesDir>/estv/estv-plugin.zip and the temp folder
        // to <filesDir>/estv/tmp.
        File root = new File(context.getFilesDir(), "estv");
        FILE_PLUGIN = new File(root, "estv-plugin.zip");
        DIR_TMP = new File(root, "tmp");
    }
}
