/*
 * Helpers for the live SDK. One reads a string setting from the auth answer's config_key map; the
 * other reads the version stamped inside a plugin zip. Both turn every missing or broken input
 * into a fixed fallback instead of throwing.
 */
package com.tencent.estv.livesdk.utils;

import com.tencent.estv.livesdk.pluginproc.bean.AuthBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ESTUtil {
    /**
     * Returned whenever a plugin's version can't be read, so callers compare against -1 instead of
     * catching exceptions.
     */
    public static final long VERSION_UNKNOWN = -1;

    /**
     * The auth answer's config_key value for key, "" when there is none.
     */
    public static String getCfg(AuthBean authInfo, String key) {
        if (authInfo == null || authInfo.config_key == null) {
            return "";
        }
        String value = authInfo.config_key.get(key);
        return value == null ? "" : value;
    }

    /**
     * The plugin zip carries its version as the text of an entry named "version".
     */
    public static long getPluginVersion(File file) {
        if (file == null || !file.exists()) {
            return VERSION_UNKNOWN;
        }
        // try-with-resources closes the zip on every path, including a missing entry and
        // unparsable text.
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry("version");
            if (entry == null) {
                return VERSION_UNKNOWN;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                // The text is trimmed first, so "5\n" parses as 5. Anything non-numeric ends in
                // the catch below.
                return Long.parseLong(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            }
        } catch (IOException | NumberFormatException e) {
            L.d("ESTUtil", "getPluginVersion " + file + ": " + e);
            return VERSION_UNKNOWN;
        }
    }
}
