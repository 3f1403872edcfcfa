/*
 * Pairs the about screen's view and presenter: checkVersion fetches the app config, and the
 * presenter passes its version section to showVersion.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;
import com.galdalia.dgk.entry.response.AppConfig;

public interface AboutUsContract {

    interface View extends BaseView<Presenter> {

        void showVersion(AppConfig.VersionConfig versionConfig);

    }

    interface Presenter extends BasePresenter {

        void checkVersion();
    }
}
