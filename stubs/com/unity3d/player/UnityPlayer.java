/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: a message to a Unity object
 * is logged instead of being delivered to a scene.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs the message, whereas Unity's player delivers it to the named object's method.
        Log.i("Unity", "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
