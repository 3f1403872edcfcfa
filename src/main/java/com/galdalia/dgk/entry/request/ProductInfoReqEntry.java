/*
 * Request that adds an int ProductId to the shared base fields, which stays 0 until setProductId
 * runs.
 */
package com.galdalia.dgk.entry.request;

import com.galdalia.dgk.entry.BaseReqEntry;

public class ProductInfoReqEntry extends BaseReqEntry{

    private int ProductId;

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }
}
