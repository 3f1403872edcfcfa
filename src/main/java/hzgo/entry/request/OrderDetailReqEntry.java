/*
 * Adds an OrderNo String to the base request fields; it stays null until setOrderNo is called.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class OrderDetailReqEntry extends BaseReqEntry {
    private String OrderNo ;

    public String getOrderNo() {
        return OrderNo ;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo ;
    }
}
