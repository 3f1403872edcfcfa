/*
 * Feedback contract: submitFeedback sends two strings, stored as suggest and relation, and the
 * view hears back only through onSubmitSuccess.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

public interface FeedbackContract {

    interface View extends BaseView<Presenter> {

        void onSubmitSuccess();
    }

    interface Presenter extends BasePresenter {

        void submitFeedback(String suggest, String contract);
    }
}
