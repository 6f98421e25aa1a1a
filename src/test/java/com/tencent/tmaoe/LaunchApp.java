/*
 * Runs MainActivity once under Robolectric, as a launcher tap would, so that everything logged
 * during start-up prints to the console. Two system properties are read at run time. "renderer" is
 * stored in shared preferences before the activity exists. "uri" becomes the launch intent's data.
 */
package com.tencent.tmaoe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: launches MainActivity as Android does, with the optional data URI (-Duri=...)
 * and the GPU renderer that the device would report (-Drenderer=...), cached where the app keeps
 * it. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        // Sends Robolectric's captured android.util.Log output to stdout; without this the log
        // lines are only buffered and never shown.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        String renderer = System.getProperty("renderer");
        if (renderer != null) {
            // commit() writes synchronously, so the value is on disk before the activity below is
            // built and created.
            context.getSharedPreferences("CrashTime", Context.MODE_PRIVATE).edit()
                    .putString("renderer", renderer).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String uri = System.getProperty("uri");
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        // setup() drives create, start, postCreate, resume and visible in order, so one call gives
        // a fully started activity.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
    }
}
