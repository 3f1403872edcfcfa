/*
 * Declares the all-orders progress screen: the presenter's loadOrders takes no page argument, and
 * the view shows order items, an empty state or a refresh indicator.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderPage;

import java.util.ArrayList;

/**
 * All orders with their progress.
 */
public interface OrderProgressContract {

    interface View extends BaseView<Presenter> {
        void showOrders(ArrayList<OrderPage.OrderItem> orders);

        void showEmpty();

        void setRefreshing(boolean refreshing);
    }

    interface Presenter extends BasePresenter {
        void loadOrders();
    }
}
