package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

public interface SettingsContract {

    interface View2 extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        /**
         * Each toggle takes an int flag rather than a boolean.
         */
        void setPushEnabled(int enabled);

        void setSoundEnabled(int enabled);

        void setVibrateEnabled(int enabled);
    }
}
