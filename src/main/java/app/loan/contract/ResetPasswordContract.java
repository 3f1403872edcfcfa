package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * Real-name verification.
 */
public interface ResetPasswordContract {

    interface ResetPasswordView extends BaseView<ResetPasswordPresenter> {
        void setResetEnabled(boolean enabled);
    }

    interface ResetPasswordPresenter {

        void invoke();

        void changePassword(String front, String back);
    }
}
