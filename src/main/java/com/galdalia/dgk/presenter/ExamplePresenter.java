/*
 * Minimal presenter template: it keeps the view and the activity, registers with the view in its
 * constructor, and does nothing on start.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.ExampleContract;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ExamplePresenter implements ExampleContract.Presenter{

    private static final String TAG = "ExamplePresenter";
    private final ExampleContract.View view;
    private final RxAppCompatActivity activity;

    public ExamplePresenter(@NonNull ExampleContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        // Registering here means the view holds its presenter as soon as construction ends.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }
}
