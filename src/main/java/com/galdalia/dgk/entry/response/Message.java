/*
 * Message record with public fields read directly, extending BasicResponse. It carries content and
 * title text plus the same seven jump and product fields as BannerResp and PushBean.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class Message extends BasicResponse {

    public String CreateDate;
    public String CreateTime;
    public int Id;
    /**
     * IsRead is a String, not a boolean, so any check on it compares text.
     */
    public String IsRead;
    public String JumpTitle;
    public String JumpType;
    public String JumpUrl;
    public String LinkUrl;
    public String MsgContent;
    public String MsgLogo;
    public String MsgTitle;
    public int ProductId;
    public String ProductName;
    public String RegisterUrl;
    public int Uid;

    /**
     * Prints every field declared here in declaration order; null strings print as null and unset
     * ints as 0.
     */
    @Override
    public String toString() {
        return "Message{" +
                "CreateDate='" + CreateDate + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Id=" + Id +
                ", IsRead='" + IsRead + '\'' +
                ", JumpTitle='" + JumpTitle + '\'' +
                ", JumpType='" + JumpType + '\'' +
                ", JumpUrl='" + JumpUrl + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", MsgContent='" + MsgContent + '\'' +
                ", MsgLogo='" + MsgLogo + '\'' +
                ", MsgTitle='" + MsgTitle + '\'' +
                ", ProductId=" + ProductId +
                ", ProductName='" + ProductName + '\'' +
                ", RegisterUrl='" + RegisterUrl + '\'' +
                ", Uid=" + Uid +
                '}';
    }
}
