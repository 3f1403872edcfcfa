/*
 * Paged product list contract implemented by ProductListPresenter. showProducts hands over the
 * list that the presenter later changes in place, so appendProducts, showRefreshedProducts and
 * showNoMoreProducts carry no data. The presenter calls setLoadMoreEnabled only with false, after
 * a first load.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;
import com.galdalia.dgk.entry.response.Product;

import java.util.ArrayList;

public interface ProductListContract {

    interface View extends BaseView<Presenter> {

        void showLoading();

        void showProducts(ArrayList<Product> products);

        void setLoadMoreEnabled(boolean loadMoreEnabled);

        void hideLoading();

        void showEmptyState();

        void showRefreshedProducts();

        void showNoMoreProducts();

        void appendProducts();

    }

    interface Presenter extends BasePresenter {
        void loadProducts(int type);

        void refresh();

        void loadMore();
    }
}
