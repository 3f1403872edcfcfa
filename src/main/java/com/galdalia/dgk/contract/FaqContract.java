/*
 * FAQ screen contract: in FaqPresenter, loadFaqs ends in showFaqs with a non-empty list or in
 * showEmptyState.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;
import com.galdalia.dgk.entry.response.FAQ;

import java.util.ArrayList;

public interface FaqContract {

    interface View extends BaseView<Presenter> {

        void showFaqs(ArrayList<FAQ> faqs);

        void showEmptyState();
    }

    interface Presenter extends BasePresenter {

        void loadFaqs();
    }
}
