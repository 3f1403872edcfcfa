/*
 * Banner record with public fields and no accessors. It extends the generic reply envelope without
 * a type argument, so its inherited getResult returns Object.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.entry.BaseRespEntry;

public class BannerResp extends BaseRespEntry{

    public String CreateDate;
    public String CreateTime;
    public int Id;
    public String ImgUrl;
    public String IsUsed;
    public String JumpTitle;
    public String JumpType;
    public String JumpUrl;
    public String LinkUrl;
    public int ProductId;
    public String ProductName;
    public String RegisterUrl;
    public String ShowLocation;
    public int ShowSec;
    public int Sort;

    /**
     * Lists only the fields declared here. The inherited Err, Msg, Result and Ret are not printed
     * because the override does not call super.toString. Null strings print as null.
     */
    @Override
    public String toString() {
        return "BannerResp{" +
                "CreateDate='" + CreateDate + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Id=" + Id +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", IsUsed='" + IsUsed + '\'' +
                ", JumpTitle='" + JumpTitle + '\'' +
                ", JumpType='" + JumpType + '\'' +
                ", JumpUrl='" + JumpUrl + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", ProductId=" + ProductId +
                ", ProductName='" + ProductName + '\'' +
                ", RegisterUrl='" + RegisterUrl + '\'' +
                ", ShowLocation='" + ShowLocation + '\'' +
                ", ShowSec=" + ShowSec +
                ", Sort=" + Sort +
                '}';
    }
}
