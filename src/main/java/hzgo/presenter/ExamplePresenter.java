/*
 * Stores its view and activity and registers with the view from the constructor; no method here
 * requests data.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.ExampleContract;

/**
 * Only links itself to its view; start loads nothing.
 */
public class ExamplePresenter implements ExampleContract.Presenter {
    private static final String TAG = "ExamplePresenter";
    private final ExampleContract.View view;
    private final RxAppCompatActivity activity;

    public ExamplePresenter(@NonNull final ExampleContract.View view,
                            final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        // Registration comes after both fields are set, so the view never sees a half-built
        // presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
