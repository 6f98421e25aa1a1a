/*
 * Carries the parameters handed in at SDK initialization: app and game identifiers, account and
 * login credentials, user profile, locale, plugin and skin file paths and a resource mode, with a
 * toString that prints them all.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

public class InitParamBean {
    public String appId;
    public String wxAppId;
    public String gameVersion;//游戏版本号

    public String partition;
    public String areaId;
    public String isDebug;

    public String accountType;
    public String openId;
    public String token;
    public String nickName;
    public String avatarUrl;

    /*
        是否使用精简版TVSDK
    */
    public int isLite = 0;
    /**
     * FileFetcher.start takes a resource mode where 1 copies the bundled asset and 2 copies from
     * the path the game gives; any other value copies nothing and relies on an existing local file
     * or a download.
     */
    public int resourceMode;
    /**
     * PluginFileFetcher returns this path as the copy source, used only when the plugin file is
     * not yet on disk and the resource mode is 2.
     */
    public String pluginPath;
    public String skinPath;

    public String userLevel;
    public String gameUid;
    public String model;

    public String sdkAppId;
    public String secretKey;
    public String gameid_v5;

    public String adultType;
    public String gameSdk;
    public String lang;
    public String country;

    public String authType;

    public String code;
    public String pf;
    public String openKey;


    /**
     * Concatenates every field and prints null ones as the text null; isLite and resourceMode
     * print as bare numbers without quotes, and the field order differs from the declaration
     * order.
     */
    @Override
    public String toString() {
        return "InitParamBean{" +
                "appId='" + appId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", partition='" + partition + '\'' +
                ", areaId='" + areaId + '\'' +
                ", isDebug='" + isDebug + '\'' +
                ", accountType='" + accountType + '\'' +
                ", openId='" + openId + '\'' +
                ", token='" + token + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", model='" + model + '\'' +
                ", sdkAppId='" + sdkAppId + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", gameid_v5='" + gameid_v5 + '\'' +
                ", adultType='" + adultType + '\'' +
                ", gameSdk='" + gameSdk + '\'' +
                ", lang='" + lang + '\'' +
                ", country='" + country + '\'' +
                ", isLite=" + isLite +
                ", resourceMode=" + resourceMode +
                ", pluginPath='" + pluginPath + '\'' +
                ", skinPath='" + skinPath + '\'' +
                ", authType='" + authType + '\'' +
                ", code='" + code + '\'' +
                ", pf='" + pf + '\'' +
                ", openKey='" + openKey + '\'' +
                '}';
    }
}
