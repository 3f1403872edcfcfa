package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * Code login on its own screen.
 */
public interface LoginContract {

    interface LoginView extends BaseView<LoginPresenter> {
        void showSuccess();

        void showLoading();

        void showError();

        void hideLoading();

        void setLoginEnabled(boolean enabled);
    }

    interface LoginPresenter {

        void invoke();

        void sendSms(String account);

        void login(String account, String vcode);
    }
}
