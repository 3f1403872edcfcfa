package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderPage;

import java.util.ArrayList;

/**
 * All orders with their progress.
 */
public interface OrderHistoryContract {

    interface OrderHistoryView extends BaseView<OrderHistoryPresenter> {
        void showHistory(ArrayList<OrderPage.OrderItem> orders);

        void showEmpty();

        void setRefreshing(boolean refreshing);
    }

    interface OrderHistoryPresenter {

        void invoke();

        void loadNextPage();
    }
}
