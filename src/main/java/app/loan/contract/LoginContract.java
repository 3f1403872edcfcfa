/*
 * Declares login by code or by password: the presenter sends a code to an account, then logs in
 * with that code or with a password, and the view shows loading, the send result and success.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Login by code or by password.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        void showLoading();

        void hideLoading();

        void showCodeSent();

        void showLoginSuccess();

        void showSendCodeResult(boolean success);
    }

    interface Presenter extends BasePresenter {
        void sendCode(String account);

        void login(String account, String vcode);

        void loginWithPassword(String account, String password);
    }
}
