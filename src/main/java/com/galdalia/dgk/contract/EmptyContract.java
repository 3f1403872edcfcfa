package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

/**
 * Placeholder contract with no screen methods on either side.
 */
public interface EmptyContract {

    interface View2 extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
