/*
 * Declares the finished-orders tab: its presenter is only asked to load more, and its view shows
 * order items, an empty state or a refresh indicator.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderPage;

import java.util.ArrayList;

/**
 * The finished orders tab.
 */
public interface FinishOrderContract {

    interface View extends BaseView<Presenter> {
        void showOrders(ArrayList<OrderPage.OrderItem> orders);

        void showEmpty();

        void setRefreshing(boolean refreshing);
    }

    interface Presenter extends BasePresenter {
        void loadMore();
    }
}
