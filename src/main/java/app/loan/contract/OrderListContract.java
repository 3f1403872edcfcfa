package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderPage;

import java.util.ArrayList;

/**
 * The finished orders tab.
 */
public interface OrderListContract {

    interface OrderListView extends BaseView<OrderListPresenter> {
        void showOrders(ArrayList<OrderPage.OrderItem> orders);

        void showEmpty();

        void setLoadMoreEnabled(boolean enabled);
    }

    interface OrderListPresenter {

        void invoke();

        void loadMore();
    }
}
