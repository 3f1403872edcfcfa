/*
 * Request that adds a Vcode string to the shared base fields; it is null until set and is not
 * checked.
 */
package com.galdalia.dgk.entry.request;

import com.galdalia.dgk.entry.BaseReqEntry;

public class QuickLoginReqEntry extends BaseReqEntry{

    private String Vcode;

    public String getVcode() {
        return Vcode;
    }

    public void setVcode(String vcode) {
        Vcode = vcode;
    }
}
