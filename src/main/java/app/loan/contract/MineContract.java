/*
 * Declares the mine tab: the view shows loading, the account with its avatar URL and an unread
 * count, and the presenter adds no methods.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * The mine tab.
 */
public interface MineContract {

    interface View extends BaseView<Presenter> {
        void showLoading();

        void hideLoading();

        void showAccount(String account, String avatarUrl);

        void showUnreadMsgCount(int count);
    }

    interface Presenter extends BasePresenter {
    }
}
