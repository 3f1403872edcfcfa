package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * Login by code or by password.
 */
public interface RegisterContract {

    interface RegisterView extends BaseView<RegisterPresenter> {
        void onRegisterSuccess();

        void showCountdown();

        void onRegisterError();

        void hideCountdown();

        void setSubmitEnabled(boolean enabled);
    }

    interface RegisterPresenter {

        void invoke();

        void sendCode(String account);

        void register(String account, String vcode);

        void verifyCode(String account, String password);
    }
}
