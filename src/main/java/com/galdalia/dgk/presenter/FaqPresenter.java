/*
 * Loads the FAQ list once the presenter starts. loadFaqs sends a request with no entry through
 * ApiClient, bound to the activity's lifecycle and loading indicator, and gets results back on the
 * main thread. A non-empty list goes to showFaqs. A null or empty list, or a false flag in
 * onFinished, shows the empty state. onTokenAbate restarts the app to its main screen.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.FaqContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.response.FAQ;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FaqPresenter implements FaqContract.Presenter {

    private static final String TAG = "FAQPresenter";

    private final FaqContract.View view;
    private final RxAppCompatActivity activity;

    public FaqPresenter(@NonNull FaqContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // start calls loadFaqs directly, so the list is fetched as soon as start runs.
        loadFaqs();
    }

    @Override
    public void loadFaqs() {
        // No entry object is passed here, unlike the presenters that send parameters.
        BaseReqEntry reqEntry = RequestFactory.getInstance().create(null);
        ApiClient.getInstance().getFaqList(reqEntry).compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<List<FAQ>>() {

            @Override
            public void onData(List<FAQ> data) {
                handleFaqs(data);
            }

            @Override
            protected void onTokenAbate() {
                App.getInstance().restartToMain();
            }

            @Override
            public void onFinished(boolean noDataError) {
                // A false flag shows the same empty state that handleFaqs uses for a missing list.
                if (!noDataError) {
                    view.showEmptyState();
                }
            }

            public void handleFaqs(List<FAQ> data) {
                // Both null and zero-length lists count as having no FAQs.
                if (data == null|| data.size() == 0){
                    view.showEmptyState();
                    return;
                }
                // The cast requires the list from ApiClient to be an ArrayList, because showFaqs
                // takes that type.
                view.showFaqs((ArrayList<FAQ>) data);
            }
        });
    }
}
