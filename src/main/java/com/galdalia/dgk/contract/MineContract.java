package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * 我的模块
 */
public interface MineContract {

    /**
     * The view shows the account and the unread count; the presenter adds nothing beyond start().
     */
    interface View extends BaseView<Presenter>{
        void showWelcome();

        void showUnreadMsgCount(int count);

        void showAccount(String account, String avatarUrl);

        void navigateNext();
    }

    interface Presenter extends BasePresenter {

    }
}
