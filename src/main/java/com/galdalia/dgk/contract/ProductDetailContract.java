/*
 * Detail screen contract: loadProductDetail takes a product id, and the presenter passes the
 * fetched Product straight to showProductDetail.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;
import com.galdalia.dgk.entry.response.Product;

public interface ProductDetailContract {

    interface View extends BaseView<Presenter> {

        void showProductDetail(Product product);
    }

    interface Presenter extends BasePresenter {

        void loadProductDetail(int productId);
    }
}
