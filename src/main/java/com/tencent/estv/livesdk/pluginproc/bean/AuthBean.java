/*
 * Holds an authorization result: access, auth and refresh tokens with an expiry, API server
 * addresses, grouped access points with their port lists, an encryption type, an auth key and a
 * string-to-string config map.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

import java.util.List;
import java.util.Map;

public class AuthBean {
    public String access_token;// 系统access_token

    public String uuid;

    public String auth_token;

    public int expire_in; // 过期时间

    public String[] api_ap_list; // api服务器

    public GroupAp[] group_ap_list;

    public int encrypt_type;// 加密方式

    public String auth_key;

    public String refresh_token;// 系统刷新用户系统access_token/refresh_token

    public Map<String, String> config_key;

    public String kaibo_openid;

    public static class GroupAp {
        public String ap;
        public int type;
        public List<Integer> port_list;
    }
}
