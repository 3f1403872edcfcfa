/*
 * Declares a code-only login screen whose presenter has no password method: it sends an SMS code
 * and logs in with the account and the code, and its view callbacks match LoginContract's.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Code login on its own screen.
 */
public interface LoginPwdContract {

    interface View extends BaseView<Presenter> {
        void showLoading();

        void hideLoading();

        void showCodeSent();

        void showLoginSuccess();

        void showSendCodeResult(boolean success);
    }

    interface Presenter extends BasePresenter {
        void sendSms(String account);

        void login(String account, String vcode);
    }
}
