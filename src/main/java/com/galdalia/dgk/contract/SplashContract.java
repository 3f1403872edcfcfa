/*
 * The presenter loads config and profile and updates the nickname from a string. Every view
 * callback takes no data except goWhere, which receives a boolean.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Splash模块. goWhere tells the view whether the config request succeeded.
 */
public interface SplashContract {

    interface View extends BaseView<Presenter> {

        void checkAppVersion();

        void goWhere(boolean configLoaded);

        void jumpByCertified();

        void showProfile();

        void showLogoutSuccess();

    }

    interface Presenter extends BasePresenter {

        void updateNickname(String nickname);

        void loadConfig();

        void loadProfile();
    }
}
