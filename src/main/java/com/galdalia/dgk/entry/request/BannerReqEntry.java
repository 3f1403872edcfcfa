/*
 * Request carrying the shared base fields plus a ShowLocation string; the inherited toString
 * leaves ShowLocation out.
 */
package com.galdalia.dgk.entry.request;

import com.galdalia.dgk.entry.BaseReqEntry;

public class BannerReqEntry extends BaseReqEntry{
    private String ShowLocation;

    public String getShowLocation() {
        return ShowLocation;
    }

    public void setShowLocation(String showLocation) {
        ShowLocation = showLocation;
    }
}
