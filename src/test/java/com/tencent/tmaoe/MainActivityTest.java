/*
 * Checks MainActivity only through what it logs when it calls PermissionManager (tag
 * GCloudPermission), GCloudAppLifecycle, PluginUtils and UnityPlayer (tag Unity). logs() reads
 * Robolectric's per-tag log buffer, and launcherMessage() parses the newest Unity line as JSON.
 * Each test builds its own activity with setup() and then checks behaviour by asserting on those
 * buffers or on shadow state. Where input state is needed, it is set on shadows before or after
 * the build: exit records, the notification flag, granted permissions, and Build fields.
 */
package com.tencent.tmaoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the message text of each entry logged under tag, in the order it was logged.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Unlike LaunchApp, this adds no FLAG_ACTIVITY_NEW_TASK. A null uri leaves the intent's data
     * unset rather than setting it to null.
     */
    static Intent launcherIntent(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, MainActivity.class);
        return uri == null ? intent : intent.setData(Uri.parse(uri));
    }

    /**
     * Uses only the last Unity line, so it must be called right after the action that sent the
     * message. If the line is not a Launcher NativeCustomMessage, the assertion fails with that
     * line as its text. If nothing was logged, get(-1) throws IndexOutOfBoundsException.
     */
    private static JSONObject launcherMessage() throws Exception {
        List<String> unity = logs("Unity");
        String last = unity.get(unity.size() - 1);
        String prefix = "UnitySendMessage Launcher NativeCustomMessage ";
        assertTrue(last, last.startsWith(prefix));
        return new JSONObject(last.substring(prefix.length()));
    }

    @Test
    public void launchRegistersObserversAndForwardsEveryLifecycleCall() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launcherIntent(context, null)).setup();
        MainActivity activity = controller.get();
        // Called directly with null data. The lifecycle logger writes only the request and result
        // codes, so this is expected as "onActivityResult 7 0".
        activity.onActivityResult(7, 0, null);
        // Empty arrays print as "[]" through Arrays.toString, which gives the expected
        // "onRequestPermissionsResult 5 [] []".
        activity.onRequestPermissionsResult(5, new String[0], new int[0]);
        // The chain must follow Robolectric's legal order: pause before stop, and restart before
        // start. It repeats pause and stop, so later calls are checked for presence only, not for
        // position.
        controller.newIntent(new Intent()).pause().stop().restart().start().resume().pause().stop().destroy();

        List<String> lifecycle = logs("GCloudAppLifecycle");
        assertEquals(Arrays.asList(
                "addObserverByName com.itop.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle",
                "addObserverByName com.tencent.gcloud.GCloudAppLifecycleListener",
                "addObserverByName com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle",
                "addObserverByName com.tencent.grobot.gcloud.GRobotLifecycleListener",
                "onCreate com.tencent.tmaoe.MainActivity"), lifecycle.subList(0, 5));
        // Only the first five lines are fixed in order: four observers registered by class name,
        // then onCreate.
        for (String call : new String[]{"onStart", "onResume", "onActivityResult 7 0",
                "onRequestPermissionsResult 5 [] []", "onPause", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, lifecycle.contains(call));
        }
        // onNewIntent is logged with Intent.toString(), whose text is not fixed, so only the
        // prefix is matched.
        assertTrue(lifecycle.stream().anyMatch(m -> m.startsWith("onNewIntent")));
        assertEquals("Init com.tencent.tmaoe.MainActivity", logs("GCloudPermission").get(0));

        // This passes only if the call reaches PluginUtils.loadLibrary and System.loadLibrary
        // fails for GVoice on the host. The UnsatisfiedLinkError then becomes a "not loaded"
        // warning instead of propagating.
        MainActivity.loadPluginByReflection("GVoice");
        assertTrue(logs("PluginUtils").stream().anyMatch(m -> m.startsWith("not loaded GVoice")));
    }

    @Test
    public void deepLinkReachesLauncherAtLaunchAndOnNewIntent() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                launcherIntent(context, "tmaoe://open?room=7")).setup();
        // The launch URI is already delivered during setup(). The newest Unity message therefore
        // carries action "OpenUrl" and the URI unchanged as "msg".
        JSONObject message = launcherMessage();
        assertEquals("OpenUrl", message.getString("action"));
        assertEquals("tmaoe://open?room=7", message.getString("msg"));
        assertEquals("tmaoe://open?room=7", controller.get().getUrlInfo());

        // A later ACTION_VIEW intent must reach Launcher the same way, so the newest message now
        // carries the new URI.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tmaoe://invite/42")));
        assertEquals("tmaoe://invite/42", launcherMessage().getString("msg"));

        MainActivity withExtras = Robolectric.buildActivity(MainActivity.class,
                launcherIntent(context, null).putExtra("room", "9")).setup().get();
        // With no data URI, an extra such as room=9 still has to appear in the string from
        // getUrlInfo.
        assertTrue(withExtras.getUrlInfo().contains("room=9"));
        // An activity built without an intent must give the empty string, not null.
        assertEquals("", Robolectric.buildActivity(MainActivity.class).setup().get().getUrlInfo());
    }

    @Test
    public void exitInfoListsEachRecordAndClears() throws Exception {
        ShadowActivityManager am = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Both records are added before the activity is built, so they are already present
        // whenever the activity reads exit reasons. The second record sets only reason and pid.
        am.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_CRASH).setPid(321).setDescription("boom")
                .setProcessName("com.tencent.tmaoe").setTimestamp(1000).build());
        am.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setPid(322).build());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(2, activity.GetAppExitInfoCnt());
        List<JSONObject> records = Arrays.asList(new JSONObject(activity.GetAppExitInfoJson(0)),
                new JSONObject(activity.GetAppExitInfoJson(1)));
        // The order of the two records is not asserted, so the crash record is picked out by its
        // pid, 321.
        JSONObject crash = records.get(0).getInt("pid") == 321 ? records.get(0) : records.get(1);
        assertEquals(ApplicationExitInfo.REASON_CRASH, crash.getInt("reason"));
        assertEquals("boom", crash.getString("description"));
        assertEquals(1000, crash.getLong("timestamp"));
        activity.ClearAppExitInfoJson();
        assertEquals(0, activity.GetAppExitInfoCnt());
    }

    @Test
    public void notificationSettingCpuDeviceInfoAndAnr() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag is toggled both ways. A value cached by the first call would fail the second
        // assertion, so IsNotificationEnabled must read the setting at call time.
        shadowOf(nm).setNotificationsEnabled(false);
        assertFalse(activity.IsNotificationEnabled());
        shadowOf(nm).setNotificationsEnabled(true);
        assertTrue(activity.IsNotificationEnabled());

        float usage = activity.getCPUUsage();
        // The range is (0, 100], so a usage of exactly 0 fails.
        assertTrue("usage " + usage, usage > 0 && usage <= 100);
        File maxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // The expected value comes from the host machine's sysfs file. Where that file is not
        // readable, getMaxCPU must return 0.
        int expected = maxFreq.canRead() ? Integer.parseInt(Files.readString(maxFreq.toPath()).trim()) : 0;
        assertEquals(expected, activity.getMaxCPU());

        ShadowBuild.setHardware("qcom");
        // SOC_MODEL is set by writing the static field through reflection.
        ReflectionHelpers.setStaticField(Build.class, "SOC_MODEL", "SM8550");
        assertEquals("qcom", activity.getHardwareName());
        assertEquals("SM8550", activity.getSocModelName());
        assertEquals(System.getProperty("java.version"), activity.getSystemProperty("java.version"));
        // One lookup must answer both an ordinary JVM property and ro.build.version.sdk, which is
        // expected as "35".
        assertEquals("35", activity.getSystemProperty("ro.build.version.sdk"));

        activity.appNotResponding("main thread blocked");
        // The reason string must pass through unchanged to ActivityManager, whose shadow keeps the
        // last one.
        assertEquals("main thread blocked", shadowOf((ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE)).getAppNotRespondingReason());
    }

    @Test
    public void permissionsAreRequestedWhenMissingAndResultsForCode100ReachUnity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.RequestPermissionsBeforeLogin();
        // In this setup the method must request nothing, so no request is recorded.
        assertNull(shadow.getLastRequestedPermission());

        // Location is granted first, so the request below should ask only for the permission that
        // is still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // RequestPermission is not public, so it is looked up by its exact parameter types and
        // made accessible.
        Method request = MainActivity.class.getDeclaredMethod("RequestPermission",
                android.app.Activity.class, List.class, int.class);
        request.setAccessible(true);
        request.invoke(activity, activity, Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION), 100);
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));

        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // Request code 101 must not reach Unity at all; only code 100 produces JniCallback
        // messages.
        activity.onRequestPermissionsResult(101, permissions, results);
        assertTrue(logs("Unity").stream().noneMatch(m -> m.contains("JniCallback")));
        activity.onRequestPermissionsResult(100, permissions, results);
        // One message is sent per permission, in array order, as name + "_" + code. Here DENIED
        // yields 2 and GRANTED yields 1.
        assertEquals(Arrays.asList(
                "UnitySendMessage PermissionManager JniCallback android.permission.READ_PHONE_STATE_2",
                "UnitySendMessage PermissionManager JniCallback android.permission.ACCESS_FINE_LOCATION_1"),
                logs("Unity").subList(logs("Unity").size() - 2, logs("Unity").size()));
        // The same result is also forwarded to PermissionManager, which logs it with its request
        // code.
        assertTrue(logs("GCloudPermission").stream().anyMatch(m -> m.startsWith("onRequestPermissionsResult 100")));
    }
}
