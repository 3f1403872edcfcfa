package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.EmptyContract;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Presenter for an empty contract. It only registers itself with the view; start() does nothing
 * and the activity is stored but not read here.
 */
public class SettingPresenter implements EmptyContract.Presenter {

    private static final String TAG = "SettingPresenter";
    private final EmptyContract.View2 view;
    private final RxAppCompatActivity activity;

    public SettingPresenter(@NonNull EmptyContract.View2 view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }
}
