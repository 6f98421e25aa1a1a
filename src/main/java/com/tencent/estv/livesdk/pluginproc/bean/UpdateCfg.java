/*
 * A plain data holder for one update entry, filled by field name: a version number, the download
 * URL and the expected file hash.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

/**
 * One CPU group's entry of the plugin update config, read by Gson.
 */
public class UpdateCfg {
    public long ver;
    public String url;
    public String hash;

    @Override
    public String toString() {
        return "UpdateCfg{" +
                "ver=" + ver +
                ", url='" + url + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }
}
