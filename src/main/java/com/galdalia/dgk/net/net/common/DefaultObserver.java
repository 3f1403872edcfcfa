package com.galdalia.dgk.net.net.common;

import com.galdalia.dgk.net.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request. The payload goes to onSuccess, which hands it to onData; then
 * onFinished(true). A failure calls onFinished(false), after onTokenAbate when the server said the
 * token has expired, or after a toast of the error otherwise.
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServiceFactory.ApiException && ((ServiceFactory.ApiException) e).isTokenExpired()) {
            onTokenAbate();
        } else {
            // An empty text shows the network-error message.
            ToastUtils.showShort(e instanceof ServiceFactory.ApiException ? e.getMessage() : null);
        }
        onFinished(false);
    }

    @Override
    public void onComplete() {
        onFinished(true);
    }

    public void onSuccess(T t) {
        onData(t);
    }

    public void onData(T t) {
    }

    public void onFinished(boolean success) {
    }

    protected abstract void onTokenAbate();
}
