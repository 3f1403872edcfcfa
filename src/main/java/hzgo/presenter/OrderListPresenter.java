package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.AgreementContract;

/**
 * Presenter for the agreement view. It only registers with the view, and invoke does nothing.
 */
public class OrderListPresenter implements AgreementContract.AgreementPresenter {

    private static final String TAG = "OrderListPresenter";

    private final AgreementContract.AgreementView view;
    private final RxAppCompatActivity activity;

    public OrderListPresenter(@NonNull AgreementContract.AgreementView view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;

        view.setPresenter(this);
    }

    @Override
    public void invoke() {

    }

}
