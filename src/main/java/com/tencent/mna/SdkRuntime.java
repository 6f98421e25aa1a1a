/*
 * Copies the host app's target SDK level into a static field at startup, so other code can read it
 * without a Context.
 */
package com.tencent.mna;

import android.content.Context;

/**
 * What the SDK reads from the app when it starts.
 */
public class SdkRuntime {
    public static void init(Context context) {
        BuildInfo.targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
    }

    public static class BuildInfo {
        /**
         * The app's target SDK; 0 until init.
         */
        public static int targetSdkVersion;
    }
}
