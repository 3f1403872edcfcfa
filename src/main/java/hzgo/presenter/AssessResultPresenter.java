package hzgo.presenter;

import android.support.annotation.NonNull;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.BasePageContract.BasePagePresenter;
import app.loan.contract.BasePageContract.BasePageView;

/**
 * Only links itself to its view; invoke loads nothing.
 */
public class AssessResultPresenter implements BasePagePresenter {
    private static final String TAG = "AssessResultPresenter";
    private final BasePageView view;
    private final RxAppCompatActivity activity;

    public AssessResultPresenter(@NonNull final BasePageView view,
                                 final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void invoke() {
    }

}
