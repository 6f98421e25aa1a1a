/*
 * Fills in FileFetcher for the plugin: the local file is FilePath.FILE_PLUGIN, the seed copy comes
 * from the game's plugin path or the estv-plugin.zip asset, versions come from
 * ESTUtil.getPluginVersion, and the update config is the entry for this CPU inside the plugin
 * update config.
 */
package com.tencent.estv.livesdk.pluginproc.download;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.est.cpu.CPUFrameworkHelper;
import com.tencent.estv.livesdk.pluginproc.InitData;
import com.tencent.estv.livesdk.pluginproc.bean.ConfigKey;
import com.tencent.estv.livesdk.utils.ESTUtil;
import com.tencent.estv.livesdk.utils.FilePath;

import java.io.File;

import org.json.JSONObject;

public class PluginFileFetcher extends FileFetcher {
    @Override
    File localFile() {
        return FilePath.FILE_PLUGIN;
    }

    @Override
    String fromGameFilePath() {
        return InitData.getInstance().initParamBean.pluginPath;
    }

    @Override
    String updateCfg() {
        try {
            String pluginCfgNew = ESTUtil.getCfg(InitData.getInstance().authInfo,
                    ConfigKey.PLUGIN_UPDATE_CFG_NEW);
            if (!TextUtils.isEmpty(pluginCfgNew)) {

                JSONObject json = new JSONObject(pluginCfgNew);
                // Arm64 is checked first, so it wins whenever it reports true; only the one key
                // for this CPU is read, with no fallback to box-all if that key is absent.
                JSONObject updateCfg = null;

                // group id根据CPU型号选取
                if (CPUFrameworkHelper.isArm64Cpu()) {
                    // if arm-v8, use arm-v8 plugin if possible
                    updateCfg = json.optJSONObject("box-v8");
                } else if (CPUFrameworkHelper.isArmCpu()){
                    // if arm, use arm plugin if possible
                    updateCfg = json.optJSONObject("box-v7");
                } else {
                    // otherwise use the generic plugin
                    updateCfg = json.optJSONObject("box-all");
                }

                if (updateCfg != null){
                    return updateCfg.toString();
                }
            }
        } catch (Exception e) {
            Log.e("PluginFileFetcher", e.getMessage());
        }

        // An empty config, a missing CPU entry or any exception such as malformed JSON ends here,
        // and the empty string makes start treat the config as missing.
        return "";
    }

    @Override
    long getFileVersion(File file) {
        return ESTUtil.getPluginVersion(file);
    }

    @Override
    String fileName() {
        return "estv-plugin.zip";
    }
}
