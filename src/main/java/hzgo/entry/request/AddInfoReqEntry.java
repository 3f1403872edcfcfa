/*
 * Adds a nested OrderInfo of public int and String fields to the base request fields. The
 * OrderInfo reference stays null until a caller assigns one.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class AddInfoReqEntry extends BaseReqEntry {
    public OrderInfo OrderInfo ;
    public static class OrderInfo{
        public int Frame;
        public int Glass;
        public String  LinkAddress;
        public String  LinkArea;
        public String  LinkTel;
        public String  Linkman;
        public int OrderType;
        public int Price;
        public int Repair;
        public int Screen;
    }

}
