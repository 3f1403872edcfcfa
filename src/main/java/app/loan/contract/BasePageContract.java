package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The assessment result screen.
 */
public interface BasePageContract {

    interface BasePageView extends BaseView<BasePagePresenter> {
    }

    interface BasePagePresenter {

        void invoke();
    }
}
