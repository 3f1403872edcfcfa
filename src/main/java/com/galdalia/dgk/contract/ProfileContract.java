package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Profile screen with nickname change and logout. setLoginState tells the view whether a user is
 * signed in.
 */
public interface ProfileContract {

    interface View2 extends BaseView<Presenter> {

        void showLoading();

        void setLoginState(boolean isLogin);

        void hideLoading();

        void showProfile();

        void showLogoutSuccess();

    }

    interface Presenter extends BasePresenter {

        void updateNickname(String nickname);

        void logout();

        void loadProfile();
    }
}
