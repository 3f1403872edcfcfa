/*
 * Request that adds an int MsgId to the shared base fields; it stays 0 until set.
 */
package com.galdalia.dgk.entry.request;

import com.galdalia.dgk.entry.BaseReqEntry;

public class MsgReqEntry extends BaseReqEntry {

    private int MsgId;

    public int getMsgId() {
        return MsgId;
    }

    public void setMsgId(int msgId) {
        MsgId = msgId;
    }
}
