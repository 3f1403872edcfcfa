/*
 * Adds a Vcode String to the base request fields; it is null until setVcode is called.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class QuickLoginReqEntry extends BaseReqEntry {
    private String Vcode ;

    public String getVcode() {
        return Vcode ;
    }

    public void setVcode(String Vcode) {
        this.Vcode = Vcode ;
    }
}
