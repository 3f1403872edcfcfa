package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The orders tab.
 */
public interface SplashContract {

    interface SplashView extends BaseView<SplashPresenter> {
    }

    interface SplashPresenter {

        void invoke();
    }
}
