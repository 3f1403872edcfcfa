package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

public interface WebPageContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        /**
         * Each records an event for the product; id -1 records nothing.
         */
        void recordVisit(int productId);

        void recordClick(int productId);

        void recordApply(int productId);
    }
}
