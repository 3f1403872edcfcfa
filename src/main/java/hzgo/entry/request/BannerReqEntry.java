/*
 * Adds one String, ShowLocation, to the base request fields; it stays null unless setShowLocation
 * is called.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class BannerReqEntry extends BaseReqEntry {
    private String ShowLocation ;

    public String getShowLocation() {
        return ShowLocation ;
    }

    public void setShowLocation(String ShowLocation) {
        this.ShowLocation = ShowLocation ;
    }
}
