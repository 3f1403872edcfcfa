/*
 * Empty view and presenter pair that inherits only setPresenter and start; ExamplePresenter
 * implements it.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

public interface ExampleContract {

    interface View extends BaseView<Presenter> {
        
    }

    interface Presenter extends BasePresenter {

    }
}
