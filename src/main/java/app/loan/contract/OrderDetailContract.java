/*
 * Pairs a presenter that is asked for an order's detail by order number with a view that receives
 * the OrderDetail to display.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderDetail;

/**
 * One order's detail.
 */
public interface OrderDetailContract {

    interface View extends BaseView<Presenter> {
        void showDetail(OrderDetail detail);
    }

    interface Presenter extends BasePresenter {
        void loadDetail(String orderNo);
    }
}
