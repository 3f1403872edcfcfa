package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The trade-in splash screen.
 */
public interface HomeContract {

    interface HomeView extends BaseView<HomePresenter> {
        void showContent();

        void showEmpty();

        void showErrorState();

        void showLoading();
    }

    interface HomePresenter {

        void invoke();

        void queryStatus(String id);

        void cancel();

        void retry();
    }
}
