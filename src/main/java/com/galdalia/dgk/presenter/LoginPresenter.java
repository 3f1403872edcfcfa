/*
 * Handles two login-screen requests: sending a verification code to an account, and logging in
 * with that account and code. Each shows the view's loading state, wraps its entry through
 * RequestFactory, runs on an io thread, delivers on the main thread and stops with the activity's
 * lifecycle. A successful login stores the returned session fields in preferences before it
 * notifies the view, so the next screen can read them.
 */
package com.galdalia.dgk.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.galdalia.dgk.contract.LoginContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.QuickLoginReqEntry;
import com.galdalia.dgk.entry.response.LoginResp;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter implements LoginContract.Presenter {

    private static final String TAG = "LoginPresenter";
    private final LoginContract.View view;
    private final RxAppCompatActivity activity;

    @SuppressLint("RestrictedApi")
    public LoginPresenter(@NonNull LoginContract.View view, RxAppCompatActivity activity) {
        this.view = Preconditions.checkNotNull(view);
        this.activity = Preconditions.checkNotNull(activity);
        // The presenter registers itself with the view once both fields are checked and set.
        this.view.setPresenter(this);
        this.init();
    }

    private void init() {
    }

    @Override
    public void start() {
    }

    @Override
    public void sendCode(String account) {
        // The view shows its own loading state here, and LoadingTransformer also binds a loading
        // indicator to the activity.
        view.showLoading();
        BaseReqEntry entry = new BaseReqEntry();
        // A bare BaseReqEntry carrying only the account is enough for this request.
        entry.setAccount(account);
        BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);
        ApiClient.getInstance().sendCode(reqEntry)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    protected void onTokenAbate() {
                    }

                    @Override
                    public void onData(Object t) {
                    }

                    @Override
                    public void onFinished(boolean t) {
                        // The view receives only the success flag; onData leaves the response body
                        // unused.
                        view.showSendCodeResult(t);
                    }
                });
    }

    @Override
    public void login(String account, String vcode) {
        view.showLoading();

        // 用户名缓存至本地-登录界面
        PreferencesUtils.putString("account", account);

        // The account is saved before the request is sent, so it stays stored even when the login
        // fails.
        QuickLoginReqEntry entry = new QuickLoginReqEntry();
        entry.setAccount(account);
        entry.setVcode(vcode);
        BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);

        ApiClient.getInstance().quickLogin(reqEntry)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                    }

                    @Override
                    public void onData(Object t) {
                        // The observer yields Object, so the response is cast to LoginResp.
                        handleLogin((LoginResp) t);
                    }

                    public void handleLogin(LoginResp resp) {
                        // Stores the session: uid as an int, and ucode, token, address and
                        // location as strings. SplashPresenter.loadProfile writes the same five
                        // keys, and WebPagePresenter reads token.
                        PreferencesUtils.putInt("uid", resp.Uid);
                        PreferencesUtils.putString("ucode", resp.Ucode);
                        PreferencesUtils.putString("token", resp.Utoken);
                        PreferencesUtils.putString("address", resp.Address);
                        PreferencesUtils.putString("location", resp.Location);
                        // The view moves on only after the session fields are saved.
                        view.showLoginSuccess();
                    }
                });
    }
}
