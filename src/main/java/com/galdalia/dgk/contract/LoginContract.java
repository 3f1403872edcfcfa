package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Login by mobile number and SMS code, with a countdown driven through start, update and reset.
 */
public interface LoginContract {

    interface View2 extends BaseView<Presenter> {

        void setLoginButtonEnabled(boolean enable);

        void hideLoading();

        void startCountdown();

        void updateCountdown();

        void resetCountdown();
    }

    interface Presenter extends BasePresenter {

        void sendCode(String mobile);

        void login(String mobile, String smsCode);
    }
}
