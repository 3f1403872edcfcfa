/*
 * Sends product event requests from a web-page screen and ignores their responses. The token is
 * read from preferences once, at construction. Each record method sends nothing when the id is -1
 * or that token is empty. The only reaction to a response is a token expiry, which restarts the
 * app to its main screen. Visit and apply requests are composed with the activity's lifecycle;
 * click requests are not.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdalia.dgk.contract.WebPageContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.ProductInfoReqEntry;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the web page contract. Each method records a product event (visit, click or apply)
 * for the given id.
 */
public class WebPagePresenter implements WebPageContract.Presenter {

    private static final String TAG = "WebPagePresenter";
    private final WebPageContract.View view;
    private final RxAppCompatActivity activity;
    /**
     * The token is read once in the constructor and then used by every record call.
     */
    private String token;

    public WebPagePresenter(@NonNull WebPageContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        this.view.setPresenter(this);
        // Because it is read only here, a token stored after the presenter is built is not seen by
        // this instance.
        token = PreferencesUtils.getString("token");
    }

    @Override
    public void start() {
    }

    @Override
    public void recordVisit(int sid) {
        // An id of -1 or an empty token skips the request entirely.
        if (sid != -1 && !TextUtils.isEmpty(token)) {
            ProductInfoReqEntry entry = new ProductInfoReqEntry();
            // The request carries only the product id.
            entry.setProductId(sid);
            BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);
            // Bound to the activity's lifecycle; the response is ignored.
            ApiClient.getInstance().recordProductVisit(reqEntry)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Object>() {
                        @Override
                        protected void onTokenAbate() {
                            // An expired token sends the app back to its main screen.
                            App.getInstance().restartToMain();
                        }

                        @Override
                        public void onData(Object t) {

                        }
                    });
        }
    }

    @Override
    public void recordClick(int sid) {
        if (sid != -1 && !TextUtils.isEmpty(token)) {
            ProductInfoReqEntry entry = new ProductInfoReqEntry();
            entry.setProductId(sid);
            BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);
            // Unlike visit and apply, this request is not composed with the activity's lifecycle.
            ApiClient.getInstance().recordProductClick(reqEntry)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Object>() {
                        @Override
                        protected void onTokenAbate() {
                            // An expired token sends the app back to its main screen.
                            App.getInstance().restartToMain();
                        }

                        @Override
                        public void onData(Object t) {
                        }
                    });
        }
    }

    @Override
    public void recordApply(int sid) {
        // The same id and token guard as the other record methods.
        if (sid != -1 && !TextUtils.isEmpty(token)) {
            ProductInfoReqEntry entry = new ProductInfoReqEntry();
            entry.setProductId(sid);
            BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);
            // Bound to the activity's lifecycle; the response is ignored.
            ApiClient.getInstance().recordProductApply(reqEntry)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Object>() {
                        @Override
                        protected void onTokenAbate() {
                            App.getInstance().restartToMain();
                        }

                        @Override
                        public void onData(Object t) {
                        }
                    });
        }
    }
}
