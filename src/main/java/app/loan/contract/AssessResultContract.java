/*
 * Pairs a view and a presenter for the assessment result screen; neither adds any method to its
 * base.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * The assessment result screen.
 */
public interface AssessResultContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
