/*
 * Home screen contract: HomePresenter feeds showLoans a list of display strings and passes the
 * city found by device location to showLocation.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import java.util.ArrayList;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        void showLoans(ArrayList<String> loans);

        void showLocation(String location);

        void hideLoading();

        void showError();
    }

    interface Presenter extends BasePresenter {

        void loadLoans();
    }
}
