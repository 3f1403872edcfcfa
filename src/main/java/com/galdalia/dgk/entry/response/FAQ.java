/*
 * Question and answer entry whose public fields are read directly. It extends BasicResponse, and
 * its toString prints only its own six fields.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class FAQ extends BasicResponse {
    public String Ans;
    public String CreateTime;
    public int Id;
    /**
     * IsUsed is an int here, whereas Product and BannerResp hold it as a String.
     */
    public int IsUsed;
    public String Que;
    public int Sort;

    @Override
    public String toString() {
        return "FAQ{" +
                "Ans='" + Ans + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Id=" + Id +
                ", IsUsed=" + IsUsed +
                ", Que='" + Que + '\'' +
                ", Sort=" + Sort +
                '}';
    }
}
