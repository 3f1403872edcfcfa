package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.request.AddInfoReqEntry;

/**
 * Fill-in of the order's address and contact, and the order's submission.
 */
public interface AddOrderInfoContract {

    interface AddOrderInfoView extends BaseView<AddOrderInfoPresenter> {
        void hideLoading();

        void showSuccess();

        void showLoading();
    }

    interface AddOrderInfoPresenter {

        void invoke();

        void submit(AddInfoReqEntry.OrderInfo orderInfo);

        void submitWithRemark(AddInfoReqEntry.OrderInfo orderInfo, String mobile);
    }
}
