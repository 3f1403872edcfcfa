package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * Template screen.
 */
public interface PlaceholderContract {

    interface PlaceholderView extends BaseView<PlaceholderPresenter> {
    }

    interface PlaceholderPresenter {

        void invoke();
    }
}
