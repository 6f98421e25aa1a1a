/*
 * Groups local test-environment switches: debug and test-IP flags, local plugin and skin update,
 * same-process mode, an environment number, lite mode, and custom identity and login values, plus
 * a toString that lists them all.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

/**
 * 测试环境的一些配置
 */

public class LocalSwitchBean {
    public boolean Debug = false;// SDK是否开启Debug？
    public boolean isUseTestIP = false;// 是否使用测试环境ip？
    public boolean isPluginLocalUpdate = false;// 插件是否通过本地更新？
    public boolean isSkinLocalUpdate = false;// 皮肤是否通过本地更新？
    public boolean isSameProcess = false;// SDK和插件是否运行在同一个进程中？
    /**
     * No default is set, so environment and isLite start at 0 until assigned.
     */
    public int environment;
    // 是否使用精简版TVSDK
    public int isLite;
    public String customOpenid; // 自定义openid
    public String customUid; // 自定义uid
    public String secretKey;
    public String sdkAppId;
    public String nickname;
    public String msdkParam;
    /**
     * The only string field with a default: it starts empty rather than null, so calls such as
     * length() or equals on it do not throw before it is set.
     */
    public String refreshToken = ""; // 本地刷新token
    public String authType;
    public String code;
    public String openKey;

    /**
     * Booleans and ints print bare, strings print in single quotes, and null values print as null.
     */
    @Override
    public String toString() {
        return "LocalSwitchBean{" +
                "Debug=" + Debug +
                ", isUseTestIP=" + isUseTestIP +
                ", isPluginLocalUpdate=" + isPluginLocalUpdate +
                ", isSkinLocalUpdate=" + isSkinLocalUpdate +
                ", isSameProcess=" + isSameProcess +
                ", environment=" + environment +
                ", isLite=" + isLite +
                ", customOpenid='" + customOpenid + '\'' +
                ", customUid='" + customUid + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", sdkAppId='" + sdkAppId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", msdkParam='" + msdkParam + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", authType='" + authType + '\'' +
                ", code='" + code + '\'' +
                ", openKey='" + openKey + '\'' +
                '}';
    }
}
