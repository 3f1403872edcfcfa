/*
 * Declares web page reporting: the presenter reports a load, a download or a registration for a
 * page id, and the view adds no methods.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * The web page and its statistics pings.
 */
public interface WebPageContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
        void reportLoad(int pid);

        void reportDownload(int pid);

        void reportRegister(int pid);
    }
}
