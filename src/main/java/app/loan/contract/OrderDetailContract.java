package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderDetail;

/**
 * One order's progress.
 */
public interface OrderDetailContract {

    interface DetailView extends BaseView<DetailPresenter> {
        void showDetail(OrderDetail detail);
    }

    interface DetailPresenter {

        void invoke();

        void loadDetail(String orderNumber);
    }
}
