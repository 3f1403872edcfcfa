package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxFragment;

import app.loan.contract.OrderContract;

/**
 * Presenter for the orders tab. It registers with the view, and start does nothing.
 */
public class OrderPresenter implements OrderContract.Presenter {

    private static final String TAG = "OrderPresenter";

    private final OrderContract.View view;
    private final RxFragment fragment;

    public OrderPresenter(@NonNull OrderContract.View view, RxFragment fragment) {
        this.view = view;
        this.fragment = fragment;

        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

}
