/*
 * Makes sure a local copy of a resource file exists and is current, then reports it through a
 * Callback. start seeds a missing file from assets or from a path the game supplies, reads its
 * version and compares it with the version in the update config; a newer one triggers download,
 * which fetches the file, checks its hash and copies it over the local file. Call setCallback
 * before start, or the results are dropped.
 */
package com.tencent.estv.livesdk.pluginproc.download;

import android.content.Context;

import com.tencent.estv.http.HttpClient;
import com.tencent.estv.http.HttpFileCallback;
import com.tencent.estv.livesdk.pluginproc.bean.UpdateCfg;
import com.tencent.estv.livesdk.utils.ESTUtil;
import com.tencent.estv.livesdk.utils.FilePath;
import com.tencent.estv.livesdk.utils.FileUtils;
import com.tencent.estv.livesdk.utils.GsonUtils;
import com.tencent.estv.livesdk.utils.L;
import com.tencent.estv.livesdk.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public abstract class FileFetcher {
    public static final String TAG = "livesdk_FileDownloader";
    /**
     * Receives every outcome; it may be null, and then start and download report nothing.
     */
    private Callback mCallback;

    /**
     * Example: local version 3 with config ver 5 starts a download and returns at once, and the
     * result arrives later from download; config ver 3 reports onSuccess with the local file and
     * version 3.
     */
    public void start(Context context, int resourceMode) {
        File localFile = localFile();
        // Seeding happens only when the file is missing; copy errors in copyFromAssets are only
        // printed, and start goes on to read the version of whatever is at localFile.
        if (!localFile.exists()) {
            L.d(TAG, "resourceMode = " + resourceMode);
            if (resourceMode == 1) {//从assets复制
                copyFromAssets(context, fileName(), localFile);
            } else if (resourceMode == 2) {//从游戏给出的路径复制
                copyFromPath(fromGameFilePath(), localFile);
            }
        }

        long localVersion = getFileVersion(localFile);

        //获取cfg配置
        String updateCfgStr = updateCfg();
        if (StringUtils.isNotEmpty(updateCfgStr)) {
            //解析cfg配置
            UpdateCfg updateCfg = GsonUtils.fromJson(updateCfgStr, UpdateCfg.class);
            if (updateCfg.ver > localVersion) {//检查到有新版本,下载
                download(updateCfg);
                return;
            }
        } else {
            // An empty config and no usable local version: report failure and stop.
            if (localVersion == ESTUtil.VERSION_UNKNOWN) {//没有可用, fail
                if (mCallback != null) {
                    mCallback.onFail("PluginFile not found!");
                }
                return;
            }else {
                if (mCallback != null) {
                    mCallback.onFail("updateCfgStr is empty！");
                }
            }
        }

        // Reached when the config is empty with a known local version, or when the config version
        // is not newer than the local one.
        if (mCallback != null) {
            //回调给外界，使用本地文件
            mCallback.onSuccess(localFile, localVersion);
        }
    }

    private void download(final UpdateCfg updateCfg) {
        L.d(TAG, "download:" + updateCfg.toString());
        // A random UUID name in the temp directory keeps separate downloads from writing the same
        // file.
        final File destFile = new File(FilePath.DIR_TMP, UUID.randomUUID().toString());

        HttpClient.getInstance().download(updateCfg.url, new HttpFileCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                FileUtils.byteArray2File(bytes, destFile);
                String fileHash = FileUtils.getFileHash256ToString(destFile);
                // The hash is checked on the temp file before anything is copied, so a mismatch
                // leaves the local file untouched; equals is case-sensitive, so the config hash
                // must match the exact string FileUtils produces.
                if (updateCfg.hash.equals(fileHash)) {
                    //copy 到专用目录
                    FileUtils.copyFile(destFile, localFile());
                    // The reported version comes from the config, not from reading the copied
                    // file.
                    if (mCallback != null) {
                         //回调给外界，使用刚下载的新文件
                        mCallback.onSuccess(localFile(), updateCfg.ver);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.onFail("downloadPlugin，hash wrong:" + fileHash);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (mCallback != null){
                    mCallback.onFail("downloadPlugin， code = " + code + ",errorMsg =" + msg);
                }
            }
        });
    }

    /**
     * 从assets中复制文件
     *
     * @param assetsName assets中的文件名
     * @param destFile   destFile
     */
    private void copyFromAssets(Context context, String assetsName, File destFile) {
        L.d(TAG, String.format("copyFromAssets: assetsName = %s, destFile = %s",
                assetsName, destFile.getPath()));
        // The asset stream is written into destFile; an IOException, such as a missing asset, is
        // printed and swallowed, so the caller never learns of it.
        try {
            FileUtils.writeFileFromIS(destFile, context.getAssets().open(assetsName), false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void copyFromPath(String fileName, File destFile) {
        L.d(TAG, String.format("copyFromGame: srcFile = %s, destFile = %s",
                fileName, destFile.getPath()));
        FileUtils.copyFile(new File(fileName), destFile);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Five hooks for subclasses; they are package-private, so only classes in this package can
     * implement them.
     */
    abstract File localFile();

    abstract String fromGameFilePath();

    abstract String updateCfg();

    abstract long getFileVersion(File file);

    abstract String fileName();

    /**
     * The receiver of each outcome; onFail gets only a text message, and onSuccess gets the file
     * with the version that was chosen.
     */
    public interface Callback {
        void onSuccess(File file, long version);
        void onFail(String msg);
    }
}
