/*
 * Adds a Pwd String to the base request fields; it is null until setPwd is called.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class PwdLoginReqEntry extends BaseReqEntry {
    private String Pwd ;

    public String getPwd() {
        return Pwd ;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd ;
    }
}
