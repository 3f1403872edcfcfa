package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * 启动模块
 */
public interface WelcomeContract {

    /**
     * The view handles display, countdown, account storage and navigation; the presenter adds
     * nothing beyond start().
     */
    interface View2 extends BaseView<Presenter>{
        void showWelcome();

        void showSkipCountdown(int countdown);

        void saveAccount(String userId, String token);

        void navigateNext();
    }

    interface Presenter extends BasePresenter {

    }
}
