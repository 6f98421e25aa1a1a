/*
 * Stand-in for the GCloud SDK's permission manager, which is not rebuilt here: its calls are
 * logged.
 */
package com.tencent.gcloud.permissionmanager;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class PermissionManager {
    public static final PermissionManager Instance = new PermissionManager();
    private static final String TAG = "GCloudPermission";

    public void Init(Activity activity) {
        Log.i(TAG, "Init " + activity.getClass().getName());
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
