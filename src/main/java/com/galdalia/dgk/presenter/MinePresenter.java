/*
 * Fills a fragment's view with the account saved at login, a fixed image URL and the unread
 * message count. start reads the account synchronously from preferences, then requests the count.
 * The count request is bound to the fragment's lifecycle and has no loading indicator, and an
 * expired token restarts the app to its main screen.
 */
package com.galdalia.dgk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.galdalia.dgk.contract.MineContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for a MineContract view hosted in a fragment. Each start shows the cached account
 * and fetches a message count.
 */
public class MinePresenter implements MineContract.Presenter {

    private static final String TAG = "MinePresenter";
    private final MineContract.View view;
    private final Context context;
    private final RxFragment fragment;
    /**
     * Number of times start has run on this instance.
     */
    private int refreshCount;

    @SuppressLint("RestrictedApi")
    public MinePresenter(@NonNull MineContract.View view, RxFragment fragment) {
        this.view = Preconditions.checkNotNull(view);
        this.fragment = Preconditions.checkNotNull(fragment);
        // The context is the fragment's activity, so the fragment must be attached; otherwise
        // checkNotNull throws.
        this.context = Preconditions.checkNotNull(fragment.getActivity());
        this.view.setPresenter(this);
        this.init();
    }

    private void init() {
    }

    @Override
    public void start() {
        refreshCount++;
        loadUserInfo();
        loadMessageCount();
    }

    public void loadUserInfo() {
        // Reads the account that LoginPresenter.login saved under the "account" key.
        String account = PreferencesUtils.getString("account");
        // A fixed image URL is passed to the view; it does not come from the stored profile.
        String url = "http://imgsrc.baidu.com/forum/w=580/sign=989613974ac2d562f208d0e5d71090f3/6e52224e251f95caf0662f41cc177f3e6609520a.jpg";
        view.showAccount(account, url);
    }

    public void loadMessageCount() {
        BaseReqEntry entry = RequestFactory.getInstance().createDefaultRequest();
        // This request is bound to the fragment's lifecycle but not to LoadingTransformer, so the
        // count loads without a loading indicator.
        ApiClient.getInstance().getMessageCount(entry)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object t) {
                        // The observer yields Object, so the count is cast to Integer.
                        updateCount((Integer) t);
                    }

                    public void updateCount(Integer count) {
                        view.showUnreadMsgCount(count);
                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                    }
                });
    }
}
