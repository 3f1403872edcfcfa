/*
 * Adds an int MsgId to the base request fields; it is 0 until set.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class MsgReqEntry extends BaseReqEntry {
    private int MsgId ;

    public int getMsgId() {
        return MsgId ;
    }

    public void setMsgId(int MsgId) {
        this.MsgId = MsgId ;
    }
}
