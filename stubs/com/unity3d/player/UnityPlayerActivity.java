/*
 * Stand-in for the Unity engine's player activity, which is not rebuilt here: it asks the
 * subclass for the engine's command line, starting from the launch intent's "unity" extra, and
 * logs the line that the engine would start with.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Unity's activity, this creates and shows no player view; the command line is only
        // logged.
        super.onCreate(savedInstanceState);
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        Log.i("Unity", "command line: " + cmdLine);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
