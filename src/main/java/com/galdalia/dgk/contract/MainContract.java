package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * 主页模块
 */
public interface MainContract {

    /**
     * The presenter has no methods of its own, so the view drives its fragments, tabs and unread
     * badge.
     */
    interface View extends BaseView<Presenter>{
        void initFragments();

        void switchTab(int tabIndex);

        void hideUnreadMsgCount();
    }

    interface Presenter extends BasePresenter {

    }
}
