/*
 * Holds the seven jump and product fields also found in Message and BannerResp, as public fields
 * with no accessors.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class PushBean extends BasicResponse {

    public String JumpType;
    public int ProductId;
    public String ProductName;
    public String LinkUrl;
    public String RegisterUrl;
    public String JumpUrl;
    public String JumpTitle;

    /**
     * Prints the seven fields in declaration order, with null strings as null and an unset
     * ProductId as 0.
     */
    @Override
    public String toString() {
        return "PushBean{" +
                "JumpType='" + JumpType + '\'' +
                ", ProductId=" + ProductId +
                ", ProductName='" + ProductName + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", RegisterUrl='" + RegisterUrl + '\'' +
                ", JumpUrl='" + JumpUrl + '\'' +
                ", JumpTitle='" + JumpTitle + '\'' +
                '}';
    }
}
