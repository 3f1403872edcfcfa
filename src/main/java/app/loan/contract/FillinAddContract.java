package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.request.AddInfoReqEntry;

/**
 * Fill-in of the order's address and contact, and the order's submission.
 */
public interface FillinAddContract {

    interface View extends BaseView<Presenter> {
        void showSuccess();

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
        void submit(AddInfoReqEntry.OrderInfo orderInfo);

        void submitWithRemark(AddInfoReqEntry.OrderInfo orderInfo, String mobile);
    }
}
