package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.PlaceholderContract.PlaceholderPresenter;
import app.loan.contract.PlaceholderContract.PlaceholderView;

/**
 * Only links itself to its view; invoke loads nothing.
 */
public class ExamplePresenter implements PlaceholderPresenter {
    private static final String TAG = "ExamplePresenter";
    private final PlaceholderView view;
    private final RxAppCompatActivity activity;

    public ExamplePresenter(@NonNull final PlaceholderView view,
                            final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void invoke() {
    }
}
