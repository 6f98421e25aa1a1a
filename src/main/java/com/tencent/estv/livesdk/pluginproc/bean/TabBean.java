/*
 * Describes one tab: display name, ids, target url, normal and active icons, tab and open types,
 * and whether its red dot shows; the constructor sets all nine fields at once.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

public class TabBean {

    public String name;
    public String id;
    public String tabid;
    public String url;
    public String icon;
    public String act_icon;
    public int tab_type;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean isRedPotVisible;
    public int open_type;

    public TabBean(String name, String id, String tabid, String url, String icon, String act_icon, int tab_type
            , Boolean isRedPotVisible, int open_type) {
        this.name = name;
        this.id = id;
        this.tabid = tabid;
        this.url = url;
        this.icon = icon;
        this.act_icon = act_icon;
        this.tab_type = tab_type;
        this.isRedPotVisible = isRedPotVisible;
        this.open_type = open_type;
    }

}
