/*
 * Runs the about screen's version check. checkVersion requests the app config through ApiClient,
 * and on data stores the whole config through PreferencesUtils and then passes its version section
 * to the view. The constructor registers with the view, and the activity provides both the
 * lifecycle binding and the loading indicator for the request.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.AboutUsContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AboutUsPresenter implements AboutUsContract.Presenter {

    private static final String TAG = "AboutUsPresenter";

    private final AboutUsContract.View view;
    private final RxAppCompatActivity activity;

    public AboutUsPresenter(@NonNull AboutUsContract.View view,RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    /**
     * Does nothing; the version check runs only through checkVersion.
     */
    @Override
    public void start() {

    }

    @Override
    public void checkVersion() {
        BaseReqEntry reqEntry = RequestFactory.getInstance().createConfigRequest();

        // bindToLifecycle ends the request with the activity's lifecycle, LoadingTransformer binds
        // a loading indicator to the activity, and the call runs on the io scheduler with
        // callbacks delivered on the main thread, so the view calls below happen on the UI thread.
        ApiClient.getInstance().getAppConfig(reqEntry).compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<AppConfig>() {

            @Override
            public void onData(AppConfig data) {
                handleConfig(data);
            }

            @Override
            protected void onTokenAbate() {
            }

            @Override
            public void onFinished(boolean noDataError) {}

            public void handleConfig(AppConfig data){
                // A null config is ignored; otherwise it is saved before the view is given its
                // version section.
                if (data!= null){
                    PreferencesUtils.saveObject(data);
                    view.showVersion(data.getVersionConfig());
                }
            }
        });
    }
}
