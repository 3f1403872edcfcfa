package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxFragment;

import app.loan.contract.SplashContract;

/**
 * Presenter for the splash view. It registers with the view, and invoke does nothing.
 */
public class OrderPresenter implements SplashContract.SplashPresenter {

    private static final String TAG = "OrderPresenter";

    private final SplashContract.SplashView view;
    private final RxFragment fragment;

    public OrderPresenter(@NonNull SplashContract.SplashView view, RxFragment fragment) {
        this.view = view;
        this.fragment = fragment;

        view.setPresenter(this);
    }

    @Override
    public void invoke() {

    }

}
