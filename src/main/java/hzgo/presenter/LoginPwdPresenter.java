/*
 * Handles sending a verification code and logging in with it for a second login screen, using the
 * same service calls and stored keys as the code flow in LoginPresenter. sendSms reports the send
 * outcome to the view through onFinished. login writes the account and the returned session fields
 * to preferences before telling the view it succeeded. Both requests run on the IO scheduler,
 * deliver on the main thread, and are bound to the activity's lifecycle together with the loading
 * transformer.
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
import app.loan.contract.LoginPwdContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.QuickLoginReqEntry;
import hzgo.entry.response.LoginResp;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the code login screen. It uses the same verification-code and quick-login
 * requests as LoginPresenter.
 */
public class LoginPwdPresenter implements LoginPwdContract.Presenter {
    private static final String TAG = "LoginPwdPresenter";

    private final LoginPwdContract.View view;
    private final RxAppCompatActivity activity;

    @SuppressLint("RestrictedApi")
    public LoginPwdPresenter(@NonNull LoginPwdContract.View view, RxAppCompatActivity activity) {
        // checkNotNull throws a NullPointerException on a null view or activity, so construction
        // stops before the view is registered.
        this.view = Preconditions.checkNotNull(view);
        this.activity = Preconditions.checkNotNull(activity);

        view.setPresenter(this);
        init();
    }

    private void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void sendSms(String account) {
        view.showLoading();


        BaseReqEntry entity = new BaseReqEntry();
        entity.setAccount(account);
        // The filled entry replaces the local one, so what getQuickLoginVcode sends is the
        // manager's return value.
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
                        // Only the boolean from onFinished reaches the view; the onData payload is
                        // not read.
                        view.showSendCodeResult(result);
                    }
                });
    }

    /**
     * The account is stored under both keys only with the session the server accepts.
     */
    @Override
    public void login(final String account, String vcode) {
        // account is final so the observer can read it when the response arrives, after this
        // method has returned.
        view.showLoading();

        QuickLoginReqEntry entity = new QuickLoginReqEntry();
        entity.setAccount(account);
        entity.setVcode(vcode);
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
                        // The response is cast to LoginResp; any other type would throw a
                        // ClassCastException on the main thread.
                        handleLogin((LoginResp) o);
                    }

                    private void handleLogin(LoginResp data) {

                        // These are the same keys, in the same order, as in the LoginPresenter
                        // handlers, so a login through either screen leaves the same preference
                        // entries.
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
