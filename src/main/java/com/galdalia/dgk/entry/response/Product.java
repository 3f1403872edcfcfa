/*
 * Product record with public fields read directly, extending BasicResponse. It holds descriptive
 * strings such as Name, Rate, MoneyLimit and TimeLimit, link fields, and the int sort keys
 * IndexSort, LoanSort and H5Sort. Amounts, rates and limits are kept as text, so this class does
 * no arithmetic on them.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class Product extends BasicResponse {

    public String Conditions;
    public String CreateTime;
    public String Description;
    public int Id;
    /**
     * The three sort fields are plain ints that default to 0. This class does no sorting, so
     * ordering by them is left to callers.
     */
    public int IndexSort;
    public String IsUsed;
    public int LoanSort;
    public String LoanSpeed;
    public String Logo;
    public String MoneyLimit;
    public String Name;
    public String Rate;
    public String ShowLocation;
    public String TimeLimit;
    public String LinkUrl;
    public String RegisterUrl;
    public String H5Show;
    public int H5Sort;

    @Override
    public String toString() {
        return "Product{" +
                "Conditions='" + Conditions + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Description='" + Description + '\'' +
                ", Id=" + Id +
                ", IndexSort=" + IndexSort +
                ", IsUsed='" + IsUsed + '\'' +
                ", LoanSort=" + LoanSort +
                ", LoanSpeed='" + LoanSpeed + '\'' +
                ", Logo='" + Logo + '\'' +
                ", MoneyLimit='" + MoneyLimit + '\'' +
                ", Name='" + Name + '\'' +
                ", Rate='" + Rate + '\'' +
                ", ShowLocation='" + ShowLocation + '\'' +
                ", TimeLimit='" + TimeLimit + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", RegisterUrl='" + RegisterUrl + '\'' +
                ", H5Show='" + H5Show + '\'' +
                ", H5Sort=" + H5Sort +
                '}';
    }
}
