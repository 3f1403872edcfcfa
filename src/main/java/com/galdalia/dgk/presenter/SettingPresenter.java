/*
 * Presenter for the settings screen. It stores its view and activity and registers with the view;
 * start does nothing.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.SettingContract;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class SettingPresenter implements SettingContract.Presenter {

    private static final String TAG = "SettingPresenter";
    private final SettingContract.View view;
    private final RxAppCompatActivity activity;

    public SettingPresenter(@NonNull SettingContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        // Registration happens once the fields are set.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
