package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The order list screen's two tabs.
 */
public interface AgreementContract {

    interface AgreementView extends BaseView<AgreementPresenter> {
    }

    interface AgreementPresenter {

        void invoke();
    }
}
