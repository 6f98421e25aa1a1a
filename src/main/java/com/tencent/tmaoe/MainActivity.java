/*
 * Hosts the Unity player, loads the native plugin libraries when the class initialises, and passes
 * each lifecycle callback on to GCloudAppLifecycle. Before Unity starts,
 * updateUnityCommandLineArguments picks -force-vulkan or -force-gles. A GraphicApi override file
 * wins if it exists; otherwise getConfig matches the GPU renderer string against the lists in
 * DeviceConfig.json. The renderer is probed once by getGPUInfo and cached. The choice falls back
 * to GLES after too many crashes inside the window that CrashHandler records in the shared
 * "CrashTime" preferences. The public methods return device, intent and exit information to the
 * game, and deep-link URIs are sent to Unity as JSON messages.
 */
package com.tencent.tmaoe;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.appexitinfo.AppExitInfoUtil;
import com.tencent.appexitinfo.NotificationUtil;
import com.tencent.appexitinfo.SystemInfoUtil;
import com.tencent.gcloud.permissionmanager.PermissionManager;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Runs once when the class is initialised, before any activity instance exists, and loads each
     * plugin library in the listed order.
     */
    static
    {
        loadPluginByReflection("PluginCrosCurl");
        loadPluginByReflection("TDataMaster");
        loadPluginByReflection("GPixUI");
        loadPluginByReflection("CrashSightPlugin");
        loadPluginByReflection("GPM");
        loadPluginByReflection("GVoice");
        loadPluginByReflection("HttpDnsPlugin");
        loadPluginByReflection("MSDKPIXCore");
        loadPluginByReflection("gcloud");
        loadPluginByReflection("grobot");
        loadPluginByReflection("tersafe");
        loadPluginByReflection("tgpa");
    }

    /**
     * Prefers the GCloud PluginUtils loader. If that class or its loadLibrary method cannot be
     * found, or the call throws, it falls back to System.loadLibrary with the same name.
     */
    public static void loadPluginByReflection(String libName) {
        try {
            // 反射获取类
            Class<?> klass = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            // 反射获取方法
            Method method = klass.getDeclaredMethod("loadLibrary", String.class);
            // 反射调用方法
            method.invoke(klass, libName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // GCloud插件库加载方法反射失败，尝试使用常规方法加载
                System.loadLibrary(libName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void RequestPermissionsBeforeLogin()
    {
        RequestPermission(this, new ArrayList<String>(), PermissionRequestCode);
    }

    private void GCloudSDKRequestDynamicPermissions() {
        this.RequestPermission(this, new ArrayList<String>(), PermissionRequestCode);
    }

    /**
     * Only permissions that are not yet granted are requested, and no dialog appears when none are
     * missing. Results come back through onRequestPermissionsResult with requestCode 100.
     */
    private void RequestPermission(Activity context, List<String> permissionList, int requestCode) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissionList) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            context.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        GCloudAppLifecycle.Instance.addObserverByName("com.itop.gcloud.msdk.core.lifecycle.PluginMSDKLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.gcloud.GCloudAppLifecycleListener");
        GCloudAppLifecycle.Instance.addObserverByName("com.tdatamaster.tdm.gcloud.lifecycle.PluginReportLifecycle");
        GCloudAppLifecycle.Instance.addObserverByName("com.tencent.grobot.gcloud.GRobotLifecycleListener");
        GCloudAppLifecycle.Instance.onCreate(this, savedInstanceState);

        PermissionManager.Instance.Init(this);

        // A deep link present at launch is handled here; later ones arrive through onNewIntent.
        dealWithIntent();

        // exitJsonList is filled here, so the exit-info getters below depend on onCreate having
        // run.
        exitJsonList = AppExitInfoUtil.InitActivityProcessExitInfo(this);
    }

    /**
     * index must be below GetAppExitInfoCnt, otherwise the list's get throws.
     */
    public String GetAppExitInfoJson(int index)
    {
        return exitJsonList.get(index);
    }

    public int GetAppExitInfoCnt()
    {
        return exitJsonList.size();
    }

    public void ClearAppExitInfoJson()
    {
        // Clearing empties the list, so GetAppExitInfoCnt returns 0 until onCreate fills it again.
        exitInfoJson = "";
        exitJsonList.clear();
    }

    public boolean IsNotificationEnabled()
    {
        // Starts as true, so a failure inside NotificationUtil reports notifications as enabled.
        boolean isOpened = true;
        try {
            isOpened = NotificationUtil.IsNotificationEnabled(this);
            Log.d(TAG, "IsNotificationEnabled isOpened = " +isOpened);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    public int getCurCPU()
    {
        // This getter and the other CPU getters return 0 when SystemInfoUtil throws.
        int frequency = 0;
        try {
            frequency = SystemInfoUtil.getCurCPU();
            Log.d(TAG, "SystemInfoUtil getCurCPU frequency = " +frequency);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frequency;
    }

    public int getMaxCPU()
    {
        int frequency = 0;
        try {
            frequency = SystemInfoUtil.getMaxCPU();
            Log.d(TAG, "SystemInfoUtil getMaxCPU frequency = " +frequency);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frequency;
    }

    public int getMinCPU()
    {
        int frequency = 0;
        try {
            frequency = SystemInfoUtil.getMinCPU();
            Log.d(TAG, "SystemInfoUtil getMinCPU frequency = " +frequency);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frequency;
    }

    public float getCPUUsage()
    {
        float usage = 0f;
        try {
            usage = SystemInfoUtil.getCPUUsage();
            Log.d(TAG, "SystemInfoUtil getCPUUsage usage = " +usage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usage;
    }

    public String getSystemProperty(String propertyName)
    {
        String propertyValue = "";
        try {
            // Java system properties are tried first. Only an empty result leads to
            // android.os.SystemProperties.get through reflection, and "" is returned when neither
            // source has the name.
            propertyValue = System.getProperty(propertyName, "");
            if (null != propertyValue && propertyValue.isEmpty())
            {
                try {
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method gets = c.getDeclaredMethod("get", String.class, String.class);
                    gets.setAccessible(true);
                    propertyValue = (String) gets.invoke(null, propertyName, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return propertyValue;
    }

    public String getHardwareName()
    {
        try {
            String hardwareName = Build.HARDWARE;
            Log.d(TAG, "-------HardwareName:" + hardwareName);
            return hardwareName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getSocModelName()
    {
        try {
            // Below API 31, and when the reflective read throws, the result is "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // SOC_MODEL 仅在 API 31 及以上存在，通过反射读取
                String socModelName = (String) Class.forName("android.os.Build").getDeclaredField("SOC_MODEL").get(null);
                Log.d(TAG, "-------SocModelName:" + socModelName);
                return socModelName;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only a URI is passed on: Unity's Launcher object receives {"action":"OpenUrl","msg":uri}
     * through NativeCustomMessage, while extras without a URI are only logged.
     */
    private void dealWithIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            Log.d(TAG, "intent is null");
            return;
        }
        Log.d(TAG, "getIntent " + intent.toString());
        Uri uri = intent.getData();
        if (null == uri) {
            Log.d(TAG, "uri is null");
            if (null != intent.getExtras()) {
                Bundle bundle = intent.getExtras();
                Log.d(TAG, "intent.getExtras: " + bundle.toString());
            }
            return;
        }
        Log.d(TAG, "intent.uri " + uri.toString());
        UnityPlayer.UnitySendMessage("Launcher", "NativeCustomMessage", getIntentJson("OpenUrl", uri.toString()));
    }


    /**
     * Returns "" if building the JSON fails.
     */
    private String getIntentJson(String action, String msg) {
        String result = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("msg", msg);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the intent's URI when present, otherwise the extras Bundle's toString, otherwise "".
     */
    public String getUrlInfo() {
        String result = "";
        try {
            Intent intent = getIntent();
            if (null != intent) {
                Uri uri = intent.getData();
                if (null != uri) {
                    result = uri.toString();
                    Log.d(TAG, "getUrlInfo.getData " + result);
                } else {
                    Bundle bundle = intent.getExtras();
                    if (null != bundle) {
                        result = bundle.toString();
                        Log.d(TAG, "getUrlInfo.getExtras " + result);

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getUrlInfo: ", e);
        }
        Log.d(TAG, "getUrlInfo.uri： " + result);
        return result;
    }



    public void appNotResponding(String info) {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // ActivityManager.appNotResponding exists from API 30 (R), so older devices skip the
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                am.appNotResponding(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into one buffer sized by its length and decodes it as UTF-8. Returns
     * null when the file is absent or reading throws.
     */
    private String loadFromSDFile(String path)
    {
        String result = null;
        Log.d("AOEMainActivity", "loadFromSDFile " + path);
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            byte[] buffer = new byte[(int) file.length()];
            FileInputStream fi = new FileInputStream(file);
            fi.read(buffer);
            fi.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * readLine drops line terminators, so lines are joined with nothing between them. A missing
     * asset yields "", which getConfig fails to parse and turns into null.
     */
    public static String getAssetsJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Joins with a single space: "-a" plus "-force-gles" gives "-a -force-gles". A null or empty
     * cmdLine gives just the argument, and a null or empty argument leaves cmdLine unchanged.
     */
    private String appendCommandLineArgument(String cmdLine, String argument)
    {
        if (argument != null && !argument.isEmpty()) {
            if (cmdLine != null && !cmdLine.isEmpty()) {
                cmdLine = cmdLine + " " + argument;
            } else {
                cmdLine = argument;
            }
        }

        return cmdLine;
    }

    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // GLES is the result on every path that does not choose Vulkan, including any exception
        // below.
        String argument = "-force-gles";
        try {
            PackageManager pm = getPackageManager();
            String packageName = getPackageName();
            int versionCode = pm.getPackageInfo(packageName, 0).versionCode;
            // CrashHandler writes its crash times to this same preferences file, so versionCode,
            // renderer and maxCrashTimes sit beside the crashTime slots.
            final SharedPreferences sp = getSharedPreferences("CrashTime", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            boolean newUpdate = false;
            int lastVersionCode = sp.getInt("versionCode", 0);
            String deviceRenderer = sp.getString("renderer", null);
            Log.d("AOEMainActivity", "lastVersionCode ：" + lastVersionCode + ", versionCode ：" + versionCode);
            // A changed version code marks an update; getConfig then clears the crash slots
            // instead of checking them.
            if (lastVersionCode != versionCode) {
                newUpdate = true;
                // The new code is committed at once, so a crash later in this launch is not
                // treated as a fresh update on the next start.
                editor.putInt("versionCode", versionCode);
                editor.commit();
            }

            // Crashes from here on are recorded; getConfig below replaces the handler's default
            // slot count and window.
            CrashHandler.getInstance().init(this);

            // An existing override file decides on its own. Content starting with "-force-vulkan"
            // selects Vulkan, anything else keeps GLES, and the device config is not read.
            String str = loadFromSDFile("/storage/emulated/0/Android/data/com.tencent.tmaoe/files/doc/GraphicApi");
            if (str == null) {
                // The renderer is probed only once and then cached. A null probe result is not
                // stored, so the next launch probes again.
                if (deviceRenderer == null) {
                    deviceRenderer = getGPUInfo();
                    if (deviceRenderer != null) {
                        editor.putString("renderer", deviceRenderer);
                        editor.commit();
                    }
                }
                // Without a renderer string no config is read and the argument stays -force-gles.
                if (deviceRenderer != null) {
                    Log.d("AOEMainActivity", "deviceRenderer ：" + deviceRenderer);
                    String deviceConfigJson = null;
                    // After an update, the external DeviceConfig.json is skipped and only the
                    // bundled asset copy is used, and newUpdate tells getConfig to clear the crash
                    // slots. Otherwise the external copy is tried first.
                    if (!newUpdate) {
                        deviceConfigJson = loadFromSDFile("/storage/emulated/0/Android/data/com.tencent.tmaoe/files/doc/ifs/res/main/text/DeviceConfig.json");
                        str = getConfig(deviceConfigJson, deviceRenderer, sp, newUpdate);
                    }
                    // str is still null when the external file was missing, could not be parsed,
                    // or was skipped after an update.
                    if (str == null) {
                        Log.d("AOEMainActivity", "getAssetsJson info/DeviceConfig.json");
                        deviceConfigJson = getAssetsJson("info/DeviceConfig.json", this);
                        str = getConfig(deviceConfigJson, deviceRenderer, sp, newUpdate);
                    }
                    if (str != null) {
                        argument = str;
                    }
                }
            }
            else if (str != null && str.startsWith("-force-vulkan")) {
                argument = "-force-vulkan";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        cmdLine = appendCommandLineArgument(cmdLine, argument);
        Log.d("AOEMainActivity", "updateUnityCommandLineArguments cmdLine: " + cmdLine);
        return cmdLine;
    }

    /**
     * Returns null when deviceConfigJson is null, or when parsing fails or defaultApi,
     * maxCrashTimes or crashTimeRange is missing. Also updates the crash limits here and in
     * CrashHandler, stores maxCrashTimes, and clears the crash slots after an update.
     */
    private String getConfig(String deviceConfigJson, String deviceRenderer, SharedPreferences sp, boolean newVersion) {
        String argument = null;
        if (deviceConfigJson == null) {
            return null;
        }
        try {
            // The count stored by an earlier run is read before the new limits apply, so the
            // comparison below rewrites it only when the config changes it.
            int maxCrashTime = sp.getInt("maxCrashTimes", 0);
            SharedPreferences.Editor editor = sp.edit();
            JSONObject data = new JSONObject(deviceConfigJson);
            String defaultApi = data.getString("defaultApi");
            MAX_CRASH_TIMES = data.getInt("maxCrashTimes");
            CRASH_TIME_RANGE = data.getInt("crashTimeRange");

            // After this, CrashHandler records crashes with the same slot count and window that
            // checkCrashMaxTimes reads.
            CrashHandler.getInstance().setCrashConfig(MAX_CRASH_TIMES, CRASH_TIME_RANGE);

            boolean isCrashTimesMax = false;
            // After an update the slots are cleared instead of checked, so crashes from the
            // previous version never force GLES.
            if (newVersion) {
                editor = sp.edit();

                for (int i = 0; i < MAX_CRASH_TIMES; i++) {
                    String keyForIndex = "crashTime" + i;
                    editor.putLong(keyForIndex, 0);
                }
                editor.commit();
            }
            else {
                // isCrashTimesMax becomes true only when every slot holds a time and those times
                // span less than the window.
                isCrashTimesMax = checkCrashMaxTimes(sp);
                if (isCrashTimesMax) {
                    Log.d("AOEMainActivity", "Crash " + MAX_CRASH_TIMES + " times in " + CRASH_TIME_RANGE + " ms");
                }
            }
            // Writing maxCrashTimes only when it differs avoids a write on every launch.
            if (maxCrashTime != MAX_CRASH_TIMES) {
                editor = sp.edit();
                editor.putInt("maxCrashTimes", MAX_CRASH_TIMES);
                editor.commit();
            }

            // Once the crash limit is reached the lists are ignored and GLES is chosen.
            if (!isCrashTimesMax) {
                if (deviceRenderer == null) {
                    return null;
                }
                // With defaultApi "vk", Vulkan is the default and a renderer found in
                // vulkanBlackList gets GLES. With any other value, GLES is the default and only a
                // renderer found in vulkanWhiteList gets Vulkan. For example, with "vk", blacklist
                // ["R1"] and renderer "R1" the result is -force-gles, while renderer "R2" gives
                // -force-vulkan.
                if (defaultApi.equals("vk")) {
                    // A missing list key makes getJSONArray throw while argument is still null, so
                    // the catch returns null.
                    JSONArray vulkanBlackList = data.getJSONArray("vulkanBlackList");
                    if (vulkanBlackList == null) {
                        return null;
                    }
                    int len = vulkanBlackList.length();
                    argument = "-force-vulkan";
                    // The loop does not stop at a match; every match sets the same value, so
                    // duplicates in the list change nothing.
                    for (int i = 0; i < len; i++) {
                        if (deviceRenderer.equals(vulkanBlackList.getString(i))) {
                            Log.d("AOEMainActivity", "deviceRenderer ==  vulkanBlackList ：" + deviceRenderer);
                            argument = "-force-gles";
                        }
                    }
                    return argument;
                }
                JSONArray vulkanWhiteList = data.getJSONArray("vulkanWhiteList");
                if (vulkanWhiteList == null) {
                    return null;
                }
                int len = vulkanWhiteList.length();
                argument = "-force-gles";
                for (int i = 0; i < len; i++) {
                    if (deviceRenderer.equals(vulkanWhiteList.getString(i))) {
                        Log.d("AOEMainActivity", "deviceRenderer ==  vulkanWhiteList ：" + deviceRenderer);
                        argument = "-force-vulkan";
                    }
                }
                return argument;
            }
            else {
                argument = "-force-gles";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 配置解析失败时返回 null，名单遍历中出错时返回当前参数
            return argument;
        }
        return argument;
    }

    /**
     * Counts the filled leading slots into len. first = len - MAX_CRASH_TIMES is non-negative only
     * when every slot is filled, and then the spread from slot 0 to the last slot is compared with
     * the window. For example, with 3 slots, a 3-hour window and times [t, t+1h, t+2h], len is 3,
     * first is 0 and the spread of 2h is under 3h, so the result is true. With MAX_CRASH_TIMES 0,
     * first is -1 and the result is false.
     */
    private boolean checkCrashMaxTimes(SharedPreferences sp) {
        int len = 0;
        for (;len < MAX_CRASH_TIMES; len++) {
            String keyForIndex = "crashTime" + len;
            long crashTime = sp.getLong(keyForIndex, 0);
            if (crashTime == 0) {
                break;
            }
        }

        int first = len - 1 - (MAX_CRASH_TIMES - 1);
        if (first >= 0) {
            String firstKey = "crashTime" + first;
            String lastKey = "crashTime" + (len - 1);
            long firstTime = sp.getLong(firstKey, 0);
            long lastTime = sp.getLong(lastKey, 0);
            // The current time plays no part here; only the recorded times are compared with each
            // other.
            if ((lastTime - firstTime) < CRASH_TIME_RANGE) {
                return true;
            }
        }
        return false;
    }


    /**
     * glGetString needs a current GL context. So a temporary pbuffer surface with a single RGB888
     * config and a GLES 2 context are created and made current just long enough to read
     * GL_RENDERER. Both are then released and destroyed, and the display is terminated.
     */
    private String getGPUInfo() {
        EGLConfig[] configs = new EGLConfig[1];
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] configAttribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, new int[]{0}, 0);
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        String renderer = GLES10.glGetString(GLES10.GL_RENDERER);
        Log.d("AOEMainActivity", "GL_RENDEREREGL ：" + renderer);
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            surface = EGL14.EGL_NO_SURFACE;
        }
        if (context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, context);
            context = EGL14.EGL_NO_CONTEXT;
        }
        EGL14.eglReleaseThread();
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(display);
        }
        return renderer;

    }

    /**
     * This callback and the lifecycle callbacks after it call the Unity activity's version first
     * and then pass the event on to GCloudAppLifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        GCloudAppLifecycle.Instance.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        GCloudAppLifecycle.Instance.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GCloudAppLifecycle.Instance.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        GCloudAppLifecycle.Instance.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GCloudAppLifecycle.Instance.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GCloudAppLifecycle.Instance.onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GCloudAppLifecycle.Instance.onNewIntent(intent);

        // setIntent makes getIntent, and with it dealWithIntent and getUrlInfo, see the new intent
        // instead of the launch intent.
        setIntent(intent);
        Log.d(TAG, "deeplink onNewIntent");
        dealWithIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GCloudAppLifecycle.Instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GCloudAppLifecycle.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.Instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this activity's own request code 100 are reported. Each permission goes
        // to Unity's PermissionManager.JniCallback as its name, an underscore and the code, for
        // example "android.permission.CAMERA_1" when granted.
        if (PermissionRequestCode == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                // 1: 已授权, 2: 被拒绝
                int code;
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    code = 1;
                } else {
                    code = 2;
                }
                UnityPlayer.UnitySendMessage("PermissionManager", "JniCallback", permissions[i] + "_" + code);
            }
        }
    }

    /**
     * The RequestPermission calls and the filter in onRequestPermissionsResult both use this
     * value.
     */
    private final int PermissionRequestCode = 100;

    /**
     * These defaults hold until getConfig loads maxCrashTimes and crashTimeRange from
     * DeviceConfig.json.
     */
    private int CRASH_TIME_RANGE = 3 * 3600 * 1000;

    /**
     * Three slots by default. The value also bounds every crashTime loop in this class, including
     * the clearing after an update.
     */
    private int MAX_CRASH_TIMES = 3;

    private int exitInfoListSize = 0;

    private String exitInfoJson = "";

    /**
     * AppExitInfoUtil fills this list in onCreate and ClearAppExitInfoJson empties it; the count
     * and index getters read it.
     */
    private List<String> exitJsonList;

    String TAG = "MainActivity";
}
