/*
 * Holds the result screen's view and activity for later calls. Constructing it is enough to
 * register it, because the constructor passes itself to view.setPresenter.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.AssessResultContract;

/**
 * Only links itself to its view; start loads nothing.
 */
public class AssessResultPresenter implements AssessResultContract.Presenter {
    private static final String TAG = "AssessResultPresenter";
    private final AssessResultContract.View view;
    private final RxAppCompatActivity activity;

    public AssessResultPresenter(@NonNull final AssessResultContract.View view,
                                 final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        // Runs after both fields are set, so the view receives a fully assigned presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

}
