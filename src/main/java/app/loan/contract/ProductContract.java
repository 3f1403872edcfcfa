package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The mine tab.
 */
public interface ProductContract {

    interface ProductView extends BaseView<ProductPresenter> {
        void showLoading();

        void hideLoading();

        void showMessage(String account, String avatarUrl);

        void showPage(int count);
    }

    interface ProductPresenter {

        void invoke();
    }
}
