/*
 * Declares real-name verification: the presenter saves OCR information from a front string and a
 * back string, and the view is told whether saving succeeded.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Real-name verification.
 */
public interface RealNameContract {

    interface View extends BaseView<Presenter> {
        void showSaveResult(boolean success);
    }

    interface Presenter extends BasePresenter {
        void saveOcrInfo(String front, String back);
    }
}
