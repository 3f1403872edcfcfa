package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.OrderListContract;

/**
 * Presenter for the order list screen. It only registers with the view, and start does nothing.
 */
public class OrderListPresenter implements OrderListContract.Presenter {

    private static final String TAG = "OrderListPresenter";

    private final OrderListContract.View view;
    private final RxAppCompatActivity activity;

    public OrderListPresenter(@NonNull OrderListContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;

        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

}
