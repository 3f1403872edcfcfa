/*
 * Fills the "mine" view with the stored account and a fixed avatar address each time start runs.
 * It can also fetch the unread message count from the server when asked. start is synchronous and
 * reads only preferences. loadMessageCount is the network path: it is bound to the fragment's
 * lifecycle and sends its result to the view on the main thread.
 */
package hzgo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import hzgo.api.ApiClient;
import app.loan.contract.MineContract;
import hzgo.entry.BaseReqEntry;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the "mine" view. It shows the stored account and counts start calls.
 */
public class MinePresenter implements MineContract.Presenter {
    private static final String TAG = "MinePresenter";

    private final MineContract.View view;
    private final RxFragment fragment;
    private final Context context;


    /**
     * count is only ever incremented, so after Integer.MAX_VALUE starts the next increment wraps
     * it to Integer.MIN_VALUE.
     */
    private int count;


    @SuppressLint("RestrictedApi")
    public MinePresenter(@NonNull MineContract.View view, RxFragment fragment) {
        this.view = Preconditions.checkNotNull(view);
        this.fragment = Preconditions.checkNotNull(fragment);
        // getActivity is null while the fragment is detached, so the presenter must be created
        // after attach, or checkNotNull throws here.
        this.context = Preconditions.checkNotNull(fragment.getActivity());

        view.setPresenter(this);
        init();
    }

    private void init() {

    }

    @Override
    public void start() {
        // count is only incremented, once per start.
        count++;
        loadAvatar();
    }

    public void loadAvatar() {
        // The account is read fresh on every call, so a login made since the last start is shown.
        String phone = PreferencesUtils.getString("account");
        String url = "http://imgsrc.baidu.com/forum/w=580/sign=989613974ac2d562f208d0e5d71090f3/6e52224e251f95caf0662f41cc177f3e6609520a.jpg";


        // The account and the avatar address reach the view together in a single call.
        view.showAccount(phone, url);
    }

    /**
     * start does not call this.
     */
    public void loadMessageCount() {
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        ApiClient.getService()
                .getUnreadMessageCount(entry)
                .compose(fragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        // A token failure here restarts the app to the main screen, whereas the
                        // order screens log out to the login screen.
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object o) {
                        // The cast and intValue assume a non-null Integer. A null payload throws a
                        // NullPointerException in showCount, and any other type throws a
                        // ClassCastException.
                        showCount((Integer) o);
                    }

                    private void showCount(Integer data) {
                        view.showUnreadMsgCount(data.intValue());
                    }

                    @Override
                    public void onFinished(boolean result) {

                    }
                });

    }
}
