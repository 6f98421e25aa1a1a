/*
 * Names remote configuration keys as string constants and gathers every one of them except SWITCH
 * into the shared JSONArray collection, which is filled once when the class is first initialized.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

import org.json.JSONArray;

public class ConfigKey {

    /**
     * Holds per-CPU plugin update entries, which PluginFileFetcher reads under box-v8, box-v7 or
     * box-all.
     */
    public static final String PLUGIN_UPDATE_CFG_NEW = "android_plugin_update_cfg_new";
    public static final String SKIN_UPDATE_CFG = "android_skin_update_cfg";
    public static final String COMMUNITY_H5_CONFIG = "community_h5_config";
    public static final String COMMUNITY_HIPPY_CONFIG = "community_hippy_config_android";

    public static final String COMMUNITY_HIPPY_PRE_INIT = "community_hippy_pre_init";
    public static final String COMMUNITY_HIPPY_CONFIG2 = "community_hippy_config_android2";

    public static final String COMMUNITY_HIPPY_PRE_REQUEST = "community_hippy_pre_request";

    public static final String GM_PANEL_SWITCH = "gm_panel_switch";

    public static final String POPUP_WIN_SWITCH = "popup_win_switch";
    public static final String ANDROID_HOLE_PHONE = "android_hole_phone";
    public static final String ANDROID_NOTCH_ADAPTER_SWITCH = "Android_notch_adapter_switch";

    /**
     * Public, static and not final, so any caller can append to it or replace it; the static block
     * appends in the order below, and JSONArray keeps duplicates rather than filtering them.
     */
    public static JSONArray collection = new JSONArray();

    public static final String ANDROID_KILL_PROC_WHEN_EXIT_SWITCH = "android_kill_proc_when_exit_switch";


    static {
        // The block can use POPUP_WIN_CD and the other constants declared further down because
        // static final String literals are compile-time constants inlined here, so they are never
        // read as null during initialization.
        collection.put(COMMUNITY_HIPPY_CONFIG);
        collection.put(COMMUNITY_H5_CONFIG);
        collection.put(COMMUNITY_HIPPY_PRE_REQUEST);
        collection.put(PLUGIN_UPDATE_CFG_NEW);
        collection.put(POPUP_WIN_SWITCH);
        collection.put(ANDROID_HOLE_PHONE);
        collection.put(ANDROID_NOTCH_ADAPTER_SWITCH);
        collection.put(SKIN_UPDATE_CFG);
        collection.put(ANDROID_KILL_PROC_WHEN_EXIT_SWITCH);
        collection.put(ConfigKey.POPUP_WIN_CD);
        collection.put(ConfigKey.ANTI_ADDICTION_SWITCH);
        collection.put(ConfigKey.ANTI_ADDICTION_WATCH_TIME);
        collection.put(ConfigKey.ANCHOR_SUB_SWTICH);
        collection.put(COMMUNITY_HIPPY_PRE_INIT);
        collection.put(COMMUNITY_HIPPY_CONFIG2);
        collection.put(ConfigKey.FLOATWINDOW_SWITCH);
        collection.put(ConfigKey.HUAWEI_FIX_SWITCH);
        collection.put(ConfigKey.SHOULD_RECOVERY_SWITCH);
        collection.put(GM_PANEL_SWITCH);
    }

    // 弹窗cd时间
    public static final String POPUP_WIN_CD = "popup_win_cd";

    public static final String ANTI_ADDICTION_WATCH_TIME = "anti_addiction_watch_time";

    public static final String ANTI_ADDICTION_SWITCH = "anti_addiction_switch";

    public static final String ANCHOR_SUB_SWTICH = "anchor_sub_switch";

    public static final String FLOATWINDOW_SWITCH = "floatwindow_switch";

    public static final String HUAWEI_FIX_SWITCH = "huawei_fix_switch";

    public static final String SHOULD_RECOVERY_SWITCH = "should_recovery_switch";

    /**
     * A suffix that many of the key names above end with; it is not a key itself and is not added
     * to collection.
     */
    public static final String SWITCH = "_switch";
}
