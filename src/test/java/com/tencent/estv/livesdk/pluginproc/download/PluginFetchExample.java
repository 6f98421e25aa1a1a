/*
 * A manual run, not an assertion test. It builds the state the SDK's caller would, copies one
 * update entry into all three CPU groups, starts a PluginFileFetcher and prints whichever callback
 * arrives. -Dmode picks the resource mode (default 1), and -DpluginPath gives an optional
 * game-supplied plugin file.
 */
package com.tencent.estv.livesdk.pluginproc.download;

import com.tencent.estv.livesdk.pluginproc.InitData;
import com.tencent.estv.livesdk.pluginproc.bean.AuthBean;
import com.tencent.estv.livesdk.pluginproc.bean.InitParamBean;
import com.tencent.estv.livesdk.utils.FilePath;
import com.tencent.estv.livesdk.utils.GsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does what the live SDK's caller does: fills InitData from the game's parameters and an auth
 * answer, sets FilePath up and fetches the plugin. The update config comes from -Durl, -Dver and
 * -Dhash. Run with: mvn -q test -Dtest=PluginFetchExample -Durl=... -Dver=... -Dhash=...
 */
@RunWith(RobolectricTestRunner.class)
public class PluginFetchExample {
    @Test
    public void fetch() throws Exception {
        InitParamBean params = new InitParamBean();
        params.resourceMode = Integer.parseInt(System.getProperty("mode", "1"));
        params.pluginPath = System.getProperty("pluginPath");
        // Long.parseLong fails when -Dver is absent, so that property is required.
        JSONObject cfg = new JSONObject().put("url", System.getProperty("url"))
                .put("ver", Long.parseLong(System.getProperty("ver"))).put("hash", System.getProperty("hash"));
        JSONObject groups = new JSONObject().put("box-v8", cfg).put("box-v7", cfg).put("box-all", cfg);
        // The groups object goes into config_key as a JSON string, not a nested object, because
        // config_key maps strings to strings.
        String authAnswer = new JSONObject().put("config_key",
                new JSONObject().put("android_plugin_update_cfg_new", groups.toString())).toString();
        InitData.getInstance().initParamBean = params;
        InitData.getInstance().authInfo = GsonUtils.fromJson(authAnswer, AuthBean.class);
        // The tests expect the fetched plugin at FilePath.FILE_PLUGIN, so init runs before start.
        FilePath.init(RuntimeEnvironment.getApplication());

        // The callback arrives on another thread, so the latch keeps the test from ending first;
        // either callback releases it.
        CountDownLatch done = new CountDownLatch(1);
        PluginFileFetcher fetcher = new PluginFileFetcher();
        fetcher.setCallback(new FileFetcher.Callback() {
            @Override
            public void onSuccess(File file, long version) {
                System.out.println("onSuccess " + file + " (" + file.length() + " bytes), version " + version);
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                System.out.println("onFail " + msg);
                done.countDown();
            }
        });
        fetcher.start(RuntimeEnvironment.getApplication(), params.resourceMode);
        // Waits at most 30 seconds. The await result is not checked, so a timeout just ends the
        // run with nothing printed.
        done.await(30, TimeUnit.SECONDS);
    }
}
