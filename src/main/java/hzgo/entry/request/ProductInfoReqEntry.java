/*
 * Adds an int ProductId. WebPagePresenter sets it, then passes the entry to
 * BasicParamsManager.fillEntry before sending it.
 */
package hzgo.entry.request;

import hzgo.entry.BaseReqEntry;

public class ProductInfoReqEntry extends BaseReqEntry {
    private int ProductId ;

    public int getProductId() {
        return ProductId ;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId ;
    }
}
