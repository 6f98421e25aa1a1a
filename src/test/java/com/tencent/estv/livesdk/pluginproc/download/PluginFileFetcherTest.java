/*
 * Drives PluginFileFetcher end to end against a local HTTP server on a random port. Every callback
 * is recorded as a string in events, and every requested path in requested. Each test resets
 * InitData, deletes the stored plugin, and builds plugin zips whose only entry is the version.
 * Events are read one at a time with a ten-second wait, so the order in which callbacks arrive is
 * part of what is checked.
 */
package com.tencent.estv.livesdk.pluginproc.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tencent.estv.livesdk.pluginproc.InitData;
import com.tencent.estv.livesdk.pluginproc.bean.AuthBean;
import com.tencent.estv.livesdk.pluginproc.bean.InitParamBean;
import com.tencent.estv.livesdk.utils.ESTUtil;
import com.tencent.estv.livesdk.utils.FilePath;
import com.tencent.estv.livesdk.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginFileFetcherTest {
    /**
     * Filled from the fetcher's callback thread and drained by the test thread; the blocking queue
     * makes that hand-off thread-safe.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /**
     * Every path the server sees, which lets tests count downloads and see which CPU group's URL
     * was chosen.
     */
    private final BlockingQueue<String> requested = new LinkedBlockingQueue<>();
    private HttpServer server;
    /**
     * The body every request gets. Tests that expect no download leave it null.
     */
    private byte[] served;

    @Before
    public void setUp() throws Exception {
        FilePath.init(RuntimeEnvironment.getApplication());
        // Deleting the stored plugin makes each test start with no local plugin, whatever an
        // earlier test left.
        FilePath.FILE_PLUGIN.delete();
        InitData.getInstance().initParamBean = new InitParamBean();
        InitData.getInstance().authInfo = new AuthBean();
        // Port 0 lets the OS pick a free port; updateConfig reads it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // Every path gets the same 200 reply, so the recorded path is the only trace of which
            // URL the fetcher picked.
            exchange.sendResponseHeaders(200, served.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(served);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A stop delay of 0 closes the server at once, releasing the port before the next test.
        server.stop(0);
    }

    private static byte[] pluginZip(long version) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The archive holds only a "version" entry whose text is the number, which is exactly what
        // ESTUtil.getPluginVersion reads back.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version"));
            zip.write(Long.toString(version).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Each CPU group points at its own path on the server, with the given version and hash. */
    private void updateConfig(long ver, String hash) {
        JsonObject groups = new JsonObject();
        for (String group : new String[]{"box-v8", "box-v7", "box-all"}) {
            JsonObject cfg = new JsonObject();
            cfg.addProperty("ver", ver);
            cfg.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + group);
            cfg.addProperty("hash", hash);
            groups.add(group, cfg);
        }
        // A new map replaces any earlier one, so a second updateConfig call in a test leaves only
        // the latest entries.
        InitData.getInstance().authInfo.config_key = new HashMap<>();
        InitData.getInstance().authInfo.config_key.put("android_plugin_update_cfg_new", groups.toString());
    }

    /**
     * Each call builds a new fetcher, so repeated starts are independent runs that share only the
     * files on disk and the InitData singleton.
     */
    private void start(int resourceMode) {
        PluginFileFetcher fetcher = new PluginFileFetcher();
        fetcher.setCallback(new FileFetcher.Callback() {
            @Override
            public void onSuccess(File file, long version) {
                events.add("success " + file.getName() + " " + version);
            }

            @Override
            public void onFail(String msg) {
                events.add("fail " + msg);
            }
        });
        fetcher.start(RuntimeEnvironment.getApplication(), resourceMode);
    }

    private String next() throws InterruptedException {
        // Returns null when nothing arrives in ten seconds, so a missing callback fails the next
        // assertion instead of hanging the test.
        return events.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void assetPluginIsReplacedByNewerDownloadWhenHashMatches() throws Exception {
        served = pluginZip(5);
        File check = File.createTempFile("served", ".zip");
        FileUtils.byteArray2File(served, check);
        // The served bytes are hashed with FileUtils through a temp file, so the configured hash
        // matches them exactly.
        updateConfig(5, FileUtils.getFileHash256ToString(check));

        start(1);
        // In mode 1 with no stored plugin, the first event must be a success with the downloaded
        // version 5, and the stored plugin must then read 5.
        assertEquals("success estv-plugin.zip 5", next());
        assertEquals(5, ESTUtil.getPluginVersion(FilePath.FILE_PLUGIN));
    }

    @Test
    public void assetIsCopiedEqualVersionKeptAndWrongHashFails() throws Exception {
        // "00" can never equal a 64-character SHA-256 hex string, so any download in this test
        // fails the hash check.
        updateConfig(1, "00");
        start(1);
        // The first run reports version 1 and, as the request count at the end shows, makes no
        // request.
        assertEquals("success estv-plugin.zip 1", next());

        served = pluginZip(3);
        // Version 3 is above the stored 1, so this run downloads and then fails the hash check.
        updateConfig(3, "00");
        start(1);
        // The message contains a full-width comma, so the prefix must be matched exactly as
        // written.
        assertTrue(next().startsWith("fail downloadPlugin，hash wrong:"));
        // The failed download must leave the stored plugin untouched, still at version 1.
        assertEquals(1, ESTUtil.getPluginVersion(FilePath.FILE_PLUGIN));
        // Exactly one request was made in total: the second run's download.
        assertEquals(1, requested.size());
    }

    @Test
    public void gameFileIsCopiedAndUsedWithoutConfig() throws Exception {
        File game = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game-plugin.zip");
        Files.write(game.toPath(), pluginZip(4));
        // pluginPath points the fetcher at a game-supplied zip with version 4.
        InitData.getInstance().initParamBean.pluginPath = game.getPath();
        start(2);
        assertEquals("fail updateCfgStr is empty！", next());
        // Mode 2 without an update config first reports the empty config as a failure, then still
        // succeeds with the game file copied in. So one start can yield two callbacks, in this
        // order.
        assertEquals("success estv-plugin.zip 4", next());

        FilePath.FILE_PLUGIN.delete();
        start(0);
        // Mode 0 with the stored plugin deleted reports no plugin, even though pluginPath still
        // names the game file.
        assertEquals("fail PluginFile not found!", next());
        // poll() without a wait checks only the events already queued at this point.
        assertNull(events.poll());
        assertFalse(FilePath.FILE_PLUGIN.exists());
    }

    @Test
    public void cpuGroupFollowsAbis() throws Exception {
        served = pluginZip(9);
        // The wrong hash makes every run fail after its download, which is fine here because only
        // the requested path is checked. A failed hash never stores version 9, so each run
        // downloads again.
        updateConfig(9, "00");
        // Expected mapping: an ABI list containing arm64 picks box-v8, 32-bit ARM alone picks
        // box-v7, and anything else picks box-all. The first list also contains armeabi-v7a, so
        // 64-bit must win over 32-bit.
        String[][] abis = {{"arm64-v8a", "armeabi-v7a"}, {"armeabi-v7a"}, {"x86_64"}};
        String[] paths = {"/box-v8", "/box-v7", "/box-all"};
        for (int i = 0; i < abis.length; i++) {
            ShadowBuild.setSupportedAbis(abis[i]);
            start(1);
            // The event is taken only to wait for the run to finish before the next ABI list is
            // set; its content is not checked.
            next();
            assertEquals(paths[i], requested.poll(10, TimeUnit.SECONDS));
        }
    }
}
