/*
 * The presenter takes a mobile number for sendCode, and the number plus the SMS code for login.
 * The view reports sending through showSendCodeResult and showCodeSent, reports login through
 * showLoginSuccess, and toggles the loading state.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Login by mobile number and SMS code.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void showSendCodeResult(boolean success);

        void hideLoading();

        void showLoading();

        void showCodeSent();

        void showLoginSuccess();
    }

    interface Presenter extends BasePresenter {

        void sendCode(String mobile);

        void login(String mobile, String smsCode);
    }
}
