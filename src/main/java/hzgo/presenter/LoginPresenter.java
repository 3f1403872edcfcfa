/*
 * Drives the login screen through three server calls: requesting a verification code, logging in
 * with that code, and logging in with a password. Each call builds its request entry, has
 * BasicParamsManager fill in the shared parameters, and runs the request on the IO scheduler.
 * Callbacks come back on the main thread, bound to the activity's lifecycle. Both login paths end
 * in identical handlers, which write the account and the returned session fields to preferences
 * and then tell the view the login succeeded. Apart from the view and the activity, nothing is
 * kept between calls.
 */
package hzgo.presenter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import hzgo.api.ApiClient;
import app.loan.contract.LoginContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.PwdLoginReqEntry;
import hzgo.entry.request.QuickLoginReqEntry;
import hzgo.entry.response.LoginResp;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the login view. It covers sending a verification code, code login and password
 * login.
 */
public class LoginPresenter implements LoginContract.Presenter {
    private static final String TAG = "LoginPresenter";

    private final LoginContract.View view;
    private final RxAppCompatActivity activity;

    @SuppressLint("RestrictedApi")
    public LoginPresenter(@NonNull LoginContract.View view, RxAppCompatActivity activity) {
        // The support-library checkNotNull throws a NullPointerException on null, so a missing
        // view or activity fails here, before setPresenter runs. It is a restricted API, which is
        // why the constructor carries SuppressLint.
        this.view = Preconditions.checkNotNull(view);
        this.activity = Preconditions.checkNotNull(activity);

        // The view gets the presenter while construction is still under way, so it should not call
        // back into anything that needs more than the two fields set above.
        view.setPresenter(this);
        init();
    }

    private void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void sendCode(String account) {
        view.showLoading();


        // A plain BaseReqEntry is enough here, since only the account is set. The local reference
        // is then replaced, so the object sent is whatever fillEntry returns.
        BaseReqEntry entity = new BaseReqEntry();
        entity.setAccount(account);
        entity = BasicParamsManager.getInstance().fillEntry(entity);

        ApiClient.getService()
                .getQuickLoginVcode(entity)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {

                    }

                    @Override
                    public void onData(Object o) {


                    }

                    @Override
                    public void onFinished(boolean result) {
                        // The view learns the outcome only through the boolean that
                        // DefaultObserver passes to onFinished; the onData payload is not read.
                        view.showSendCodeResult(result);
                    }
                });
    }

    /**
     * Code login. The account is stored under two keys only with the session the server accepts.
     */
    @Override
    public void login(final String account, String vcode) {
        // account is final because the anonymous observer below reads it when the response
        // arrives, after this method has already returned.
        view.showLoading();

        QuickLoginReqEntry entity = new QuickLoginReqEntry();
        entity.setAccount(account);
        entity.setVcode(vcode);
        // The QuickLoginReqEntry goes through fillEntry, and the result, typed as BaseReqEntry, is
        // what quickLogin sends.
        BaseReqEntry req = BasicParamsManager.getInstance().fillEntry(entity);

        ApiClient.getService()
                .quickLogin(req)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {

                    }

                    @Override
                    public void onData(Object o) {
                        // The cast assumes quickLogin emits a LoginResp; any other payload throws
                        // a ClassCastException on the main thread.
                        handleLogin((LoginResp) o);
                    }

                    private void handleLogin(LoginResp data) {

                        // The account strings are the value the user typed; only the fields after
                        // them come from the response. For example, a login with account A stores
                        // A under both account and OldAccount, and data.Utoken under token.
                        PreferencesUtils.putString("account", account);
                        PreferencesUtils.putString("OldAccount", account);
                        PreferencesUtils.putInt("uid", data.Uid);
                        PreferencesUtils.putString("ucode", data.Ucode);
                        // MainPresenter.start looks for this token before it attempts a silent
                        // refresh.
                        PreferencesUtils.putString("token", data.Utoken);
                        PreferencesUtils.putString("address", data.Address);
                        PreferencesUtils.putString("location", data.Location);
                        PreferencesUtils.putInt("IsOcr", data.IsOcr);
                        PreferencesUtils.putInt("HasOrder", data.HasOrder);

                        // The view is told of success only after every preference write has been
                        // issued.
                        view.showLoginSuccess();
                    }
                });

    }

    /**
     * Password login, with the same account writes as login().
     */
    @Override
    public void loginWithPassword(final String account, String password) {
        view.showLoading();

        PwdLoginReqEntry entity = new PwdLoginReqEntry();
        entity.setAccount(account);
        // The password is sent as typed.
        entity.setPwd(password);
        // The fill step is the same as in code login; only the request type and the service call
        // differ.
        BaseReqEntry req = BasicParamsManager.getInstance().fillEntry(entity);

        ApiClient.getService()
                .passwordLogin(req)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {

                    }

                    @Override
                    public void onData(Object o) {
                        // The cast assumes passwordLogin emits a LoginResp; any other payload
                        // throws a ClassCastException.
                        handleLogin((LoginResp) o);
                    }

                    private void handleLogin(LoginResp data) {

                        // This repeats handleLogin in login() key for key. A change to the stored
                        // keys has to be made in both handlers and in LoginPwdPresenter.
                        PreferencesUtils.putString("account", account);
                        PreferencesUtils.putString("OldAccount", account);
                        PreferencesUtils.putInt("uid", data.Uid);
                        PreferencesUtils.putString("ucode", data.Ucode);
                        PreferencesUtils.putString("token", data.Utoken);
                        PreferencesUtils.putString("address", data.Address);
                        PreferencesUtils.putString("location", data.Location);
                        PreferencesUtils.putInt("IsOcr", data.IsOcr);
                        PreferencesUtils.putInt("HasOrder", data.HasOrder);

                        view.showLoginSuccess();
                    }
                });
    }

}
