/*
 * Reads the exit records Android keeps for the calling activity's package and turns each one into
 * a standalone JSON string with seven fields. The single static call checks the platform level,
 * asks ActivityManager for the history, and builds one JSONObject per record. Nothing is cached or
 * shared between calls.
 */
package com.tencent.appexitinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the process exit records that Android keeps for this package into JSON strings.
 */
public class AppExitInfoUtil {
    private static final String TAG = "AppExitInfoUtil";

    /**
     * One JSON object per ApplicationExitInfo, newest first as Android gives them; an empty list
     * below API 30.
     */
    public static List<String> InitActivityProcessExitInfo(Activity activity) {
        List<String> result = new ArrayList<>();
        // getHistoricalProcessExitReasons and ApplicationExitInfo exist only from API 30, so older
        // devices get the empty list instead of a missing-method error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return result;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing pid 0 and maxNum 0 asks for every recorded process of this package, not one pid
        // or a capped count.
        for (ApplicationExitInfo info : am.getHistoricalProcessExitReasons(activity.getPackageName(), 0, 0)) {
            try {
                JSONObject json = new JSONObject();
                json.put("reason", info.getReason());
                json.put("status", info.getStatus());
                json.put("description", info.getDescription());
                json.put("importance", info.getImportance());
                json.put("pid", info.getPid());
                json.put("processName", info.getProcessName());
                json.put("timestamp", info.getTimestamp());
                result.add(json.toString());
            } catch (JSONException e) {
                // A record that fails to serialise is logged and skipped, so the list can hold
                // fewer entries than the system returned.
                Log.e(TAG, "InitActivityProcessExitInfo", e);
            }
        }
        return result;
    }
}
