/*
 * Sends one piece of feedback. submitFeedback packs the two strings into a FeedbackReqEntry, wraps
 * it through RequestFactory and posts it with ApiClient, bound to the activity's lifecycle and
 * loading indicator. Any returned data is ignored; the view is told about success only when
 * onFinished receives true.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.FeedbackContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.FeedbackReqEntry;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 帮助与反馈
 */
public class FeedbackPresenter implements FeedbackContract.Presenter {

    private static final String TAG = "FeedbackPresenter";

    private final FeedbackContract.View view;
    private final RxAppCompatActivity activity;

    public FeedbackPresenter(@NonNull FeedbackContract.View view,RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    /**
     * Empty; nothing is sent until submitFeedback is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void submitFeedback(String suggest, String contract) {
        FeedbackReqEntry feedbackReqEntry = new FeedbackReqEntry();
        feedbackReqEntry.setSuggest(suggest);
        // The second argument is stored as relation, beside the suggestion text.
        feedbackReqEntry.setRelation(contract);
        // create turns the feedback entry into the BaseReqEntry that ApiClient.submitFeedback
        // takes.
        BaseReqEntry reqEntry = RequestFactory.getInstance().create(feedbackReqEntry);
        ApiClient.getInstance().submitFeedback(reqEntry).compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>(){
            @Override
            protected void onTokenAbate() {
                // onTokenAbate restarts the app to its main screen, as in the FAQ and product
                // presenters.
                App.getInstance().restartToMain();
            }

            // The response body is unused; success is judged in onFinished alone.
            @Override
            public void onData(Object data) {
            }

            @Override
            public void onFinished(boolean noDataError) {
                // Only a true flag reaches onSubmitSuccess; on false, nothing is shown from here.
                if (noDataError) {
                    view.onSubmitSuccess();
                }
            }
        });
    }
}
