/*
 * Declares the splash screen: the presenter queries a status by id, loads the configuration and
 * refreshes the login, and the view checks the app version, shows loading or an error, and jumps
 * by certification.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * The trade-in splash screen.
 */
public interface SplashContract {

    interface View extends BaseView<Presenter> {
        void checkAppVersion();

        void jumpByCertified();

        void showErrorState();

        void showLoading();
    }

    interface Presenter extends BasePresenter {
        void queryStatus(String id);

        void loadConfig();

        void refreshLogin();
    }
}
