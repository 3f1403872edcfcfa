/*
 * Empty settings view and presenter pair, inheriting only setPresenter and start.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

public interface SettingContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
