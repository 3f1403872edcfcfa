package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderDetail;

/**
 * One order's detail.
 */
public interface PaymentContract {

    interface PaymentView extends BaseView<PaymentPresenter> {
        void showPayInfo(OrderDetail detail);
    }

    interface PaymentPresenter {

        void invoke();

        void requestPay(String orderNo);
    }
}
