/*
 * Checks how MainActivity chooses the graphics API for its launch command line and how
 * CrashHandler records crashes. Both work through the CrashTime preferences and two files on
 * external storage. Each test launches activities under Robolectric and reads the command line
 * from the last matching log line. Afterwards it deletes both files, so the next test sees
 * neither.
 */
package com.tencent.tmaoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The GraphicApi file and the DeviceConfig.json copy sit at the fixed paths that the app names.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphicsApiTest {
    private static final String DOC = "/storage/emulated/0/Android/data/com.tencent.tmaoe/files/doc/";
    private static final File GRAPHIC_API = new File(DOC + "GraphicApi");
    private static final File DEVICE_CONFIG = new File(DOC + "ifs/res/main/text/DeviceConfig.json");
    /**
     * One hour in milliseconds; the config's crashTimeRange of 10800000 equals three of these.
     */
    private static final long HOUR = 3600 * 1000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences the app writes, as these tests show: the cached renderer, the last seen
     * version code, the crash slots crashTime0 to crashTime2, and maxCrashTimes.
     */
    private final SharedPreferences sp = context.getSharedPreferences("CrashTime", Context.MODE_PRIVATE);

    @After
    public void removeFiles() {
        GRAPHIC_API.delete();
        DEVICE_CONFIG.delete();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /**
     * Builds a config that allows 3 crashes in a 3-hour window. black and white are inserted raw,
     * so callers pass already-quoted JSON strings, or "" for an empty list.
     */
    private static String config(String defaultApi, String black, String white) {
        return "{\"defaultApi\":\"" + defaultApi + "\",\"maxCrashTimes\":3,\"crashTimeRange\":10800000,"
                + "\"vulkanBlackList\":[" + black + "],\"vulkanWhiteList\":[" + white + "]}";
    }

    /** Launches with the renderer cached and the version code already seen, and gives Unity's line. */
    private String commandLine(String renderer) {
        // commit() writes synchronously, so the activity started next reads these values. Storing
        // the current VERSION_CODE keeps the version-change path from clearing the crash slots.
        sp.edit().putString("renderer", renderer).putInt("versionCode", BuildConfig.VERSION_CODE).commit();
        Robolectric.buildActivity(MainActivity.class, MainActivityTest.launcherIntent(context, null)).setup();
        List<String> unity = MainActivityTest.logs("Unity");
        // The last line is the one from this launch, because earlier launches in the same test
        // logged under the same tag.
        return unity.get(unity.size() - 1);
    }

    @Test
    public void graphicApiFileOverrides() throws Exception {
        write(GRAPHIC_API, "-force-vulkan");
        // The renderer is the same in both calls, so the change in output comes from the file
        // alone; "opengl" maps to -force-gles.
        assertEquals("command line: -force-vulkan", commandLine("Adreno"));
        write(GRAPHIC_API, "opengl");
        assertEquals("command line: -force-gles", commandLine("Adreno"));
    }

    @Test
    public void rendererIsMatchedAgainstExternalConfigLists() throws Exception {
        write(DEVICE_CONFIG, config("vk", "\"Mali-G52\"", ""));
        // With default vk, a renderer on the blacklist gets gles and any other renderer gets
        // vulkan.
        assertEquals("command line: -force-gles", commandLine("Mali-G52"));
        assertEquals("command line: -force-vulkan", commandLine("Adreno (TM) 740"));
        write(DEVICE_CONFIG, config("gles", "", "\"Adreno (TM) 740\""));
        // With default gles, only a whitelisted renderer gets vulkan.
        assertEquals("command line: -force-vulkan", commandLine("Adreno (TM) 740"));
        assertEquals("command line: -force-gles", commandLine("Mali-G52"));
    }

    @Test
    public void bundledAssetIsReadWithoutExternalConfig() {
        // Without the external file the bundled config applies: its default gives gles, and
        // loading it stores maxCrashTimes 3 in the preferences.
        assertEquals("command line: -force-gles", commandLine("Adreno (TM) 740"));
        assertEquals(3, sp.getInt("maxCrashTimes", 0));
    }

    @Test
    public void fullCrashWindowForcesGlesAndNewVersionClearsSlots() throws Exception {
        write(DEVICE_CONFIG, config("vk", "", ""));
        long now = System.currentTimeMillis();
        // Crashes two hours ago, one hour ago and now fill all three slots inside the 3-hour
        // window. That reaches maxCrashTimes 3, which forces gles even though the default is vk.
        sp.edit().putLong("crashTime0", now - 2 * HOUR).putLong("crashTime1", now - HOUR)
                .putLong("crashTime2", now).commit();
        assertEquals("command line: -force-gles", commandLine("Adreno (TM) 740"));

        // A stored version code that differs from the build's makes the next launch store the new
        // code and zero the crash slots.
        sp.edit().putInt("versionCode", 1).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(BuildConfig.VERSION_CODE, sp.getInt("versionCode", 0));
        assertEquals(0, sp.getLong("crashTime0", -1));
        // With the slots cleared, the same renderer goes back to the default vk.
        assertEquals("command line: -force-vulkan", commandLine("Adreno (TM) 740"));
    }

    @Test
    public void crashIsRecordedInWindowAndReachesPreviousHandlerOnce() {
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the activities launch, so the handler CrashHandler passes crashes on to
        // is this recording lambda.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Two launches check that setting up twice still passes the exception on exactly once.
            Robolectric.buildActivity(MainActivity.class).setup();
            long now = System.currentTimeMillis();
            // Slot 0 is 4 hours old, outside the 3-hour window; slot 1 is 1 hour old, inside it.
            sp.edit().putLong("crashTime0", now - 4 * HOUR).putLong("crashTime1", now - HOUR).commit();
            RuntimeException crash = new RuntimeException("crash");
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, seen.size());
            assertSame(crash, seen.get(0));
            // The stale entry is dropped: the 1-hour entry moves to slot 0, the new crash time
            // goes into slot 1, and slot 2 stays empty.
            assertEquals(now - HOUR, sp.getLong("crashTime0", 0));
            long recorded = sp.getLong("crashTime1", 0);
            assertTrue(recorded >= now && recorded <= System.currentTimeMillis());
            assertEquals(0, sp.getLong("crashTime2", 0));
        } finally {
            // Restores the JVM-wide handler so later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
