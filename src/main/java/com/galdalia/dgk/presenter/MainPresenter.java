/*
 * Presenter for the main screen. Construction null-checks the view and context and then registers
 * with the view; start runs checkUpdate.
 */
package com.galdalia.dgk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.galdalia.dgk.contract.MainContract;

public class MainPresenter implements MainContract.Presenter {

    private static final String TAG = "MainPresenter";
    private final MainContract.View view;
    private final Context context;

    @SuppressLint("RestrictedApi")
    public MainPresenter(@NonNull MainContract.View view, Context context) {
        this.view = Preconditions.checkNotNull(view);
        // checkNotNull throws here, so a null context fails at construction rather than later.
        this.context = Preconditions.checkNotNull(context);
        this.view.setPresenter(this);
        init();
    }

    private void init() {
    }

    @Override
    public void start() {
        checkUpdate();
    }

    private void checkUpdate() {
    }

}
