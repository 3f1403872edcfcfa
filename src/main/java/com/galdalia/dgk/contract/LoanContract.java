/*
 * Loan list contract with paging: the presenter loads products by an int type code, refreshes,
 * loads more and loads banners. The view separates the outcomes into a first product list,
 * banners, refreshed, appended, no-more and empty states, plus showing and hiding a loading state.
 * Only showProducts and showBanners receive data.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;
import com.galdalia.dgk.entry.response.BannerResp;
import com.galdalia.dgk.entry.response.Product;

import java.util.ArrayList;

public interface LoanContract {

    interface View extends BaseView<Presenter> {

        void showLoading();

        void showProducts(ArrayList<Product> products);

        void hideLoading();

        void showBanners(ArrayList<BannerResp> banners);

        void showEmptyState();

        void showRefreshedProducts();

        void showNoMoreProducts();

        void appendProducts();
    }

    interface Presenter extends BasePresenter {

        void loadProducts(int type);

        void refresh();

        void loadMore();

        void loadBanners();
    }
}
