package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Splash模块
 */
public interface SplashContract {

    /**
     * The presenter has no methods of its own, so the view drives display, countdown and
     * navigation.
     */
    interface View2 extends BaseView<Presenter>{
        void showSplash();

        void showCountdown(int countdown);

        void navigateToMain();
    }

    interface Presenter extends BasePresenter {

    }
}
