/*
 * Pairs a presenter that is asked for one order's detail by order number with a view that is
 * handed an OrderDetail to show.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderDetail;

/**
 * One order's progress.
 */
public interface DetailProgressContract {

    interface View extends BaseView<Presenter> {
        void showDetail(OrderDetail detail);
    }

    interface Presenter extends BasePresenter {
        void loadDetail(String orderNumber);
    }
}
