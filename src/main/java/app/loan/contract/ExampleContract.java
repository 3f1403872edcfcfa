/*
 * Pairs a view and a presenter for a template screen; neither adds anything to its base.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Template screen.
 */
public interface ExampleContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
