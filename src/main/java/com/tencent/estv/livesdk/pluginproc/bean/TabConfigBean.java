/*
 * Holds a list of product tab entries.
 */
package com.tencent.estv.livesdk.pluginproc.bean;

import java.util.List;

public class  TabConfigBean   {
    /**
     * A non-static inner class, so creating an EntryTab needs an enclosing TabConfigBean.
     */
    public class EntryTab {

        public int h5_switch;
        public String product_id;
        public String product_name;
        public int product_switch;
    }
    public List<EntryTab> product_tab_list;
}
