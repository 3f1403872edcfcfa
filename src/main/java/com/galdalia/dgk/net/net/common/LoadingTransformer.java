package com.galdalia.dgk.net.net.common;

import android.app.Activity;
import android.app.ProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Shows a progress dialog over the activity while a request runs. Callers compose it before
 * subscribeOn, so it may run on a worker thread: the dialog is always shown and closed on the
 * activity's main thread.
 */
public class LoadingTransformer {

    private LoadingTransformer() {
    }

    public static <T> ObservableTransformer<T, T> bindLoading(final Activity activity) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMessage("加载中...");
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
    }
}
