package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.response.OrderPage;

import java.util.ArrayList;

/**
 * The unfinished orders tab.
 */
public interface MyOrderContract {

    interface MyOrderView extends BaseView<MyOrderPresenter> {
        void showMyOrders(ArrayList<OrderPage.OrderItem> orders);

        void invoke();

        void setLoadMoreEnabled(boolean enabled);
    }

    interface MyOrderPresenter {

        void invoke();

        void loadMore();
    }
}
