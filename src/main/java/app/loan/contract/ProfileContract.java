package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The tab host.
 */
public interface ProfileContract {

    interface ProfileView extends BaseView<ProfilePresenter> {
        void loadProfile();

        void showPoints(int position);

        void refreshProfile();
    }

    interface ProfilePresenter {

        void invoke();

        void logout();
    }
}
