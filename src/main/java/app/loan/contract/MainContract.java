/*
 * Declares the tab host: the presenter refreshes the login, and the view builds its fragments,
 * switches tabs and hides the unread badge.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * The tab host.
 */
public interface MainContract {

    interface View extends BaseView<Presenter> {
        void initFragments();

        void switchTab(int position);

        void hideUnreadMsgCount();
    }

    interface Presenter extends BasePresenter {
        void refreshLogin();
    }
}
