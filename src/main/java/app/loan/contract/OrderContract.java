/*
 * Pairs a view and a presenter for the orders tab; neither adds any method.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * The orders tab.
 */
public interface OrderContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
