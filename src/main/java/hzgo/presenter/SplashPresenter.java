/*
 * Prepares the app at launch. start asks for the location permission group and then fetches the
 * app configuration, saving it to preferences when it arrives. refreshLogin is not called from
 * start. It sends a silent login and writes the returned session fields back to preferences, and a
 * token failure there restarts the app to the main screen.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import hzgo.api.ApiClient;
import app.loan.contract.SplashContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.AppConfig;
import hzgo.entry.response.LoginResp;
import app.util.BasicParamsManager;
import app.util.PermissionUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the splash view. On start it asks for location permission and fetches the app
 * config.
 */
public class SplashPresenter implements SplashContract.Presenter {
    private static final String TAG = "SplashPresenter";

    private final SplashContract.View view;
    private final RxAppCompatActivity activity;

    public SplashPresenter(@NonNull SplashContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;

        view.setPresenter(this);

        init();
    }

    private void init() {

    }

    @Override
    public void start() {

        // loadConfig is called as soon as request() returns, so the config fetch does not depend
        // on the permission outcome.
        requestLocationPermission();
        loadConfig();
    }

    @Override
    public void queryStatus(String id) {

    }

    @Override
    public void loadConfig() {
        // This request is bound to the activity's lifecycle but has no loading transformer.
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        ApiClient.getService()
                .getAppConfig(entry)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {

                    }

                    @Override
                    public void onData(Object o) {
                        handleConfig((AppConfig) o);
                    }

                    private void handleConfig(AppConfig data) {
                        // A null config is skipped, which leaves any previously saved copy in
                        // place.
                        if (data != null) {
                            PreferencesUtils.saveObject(data);
                        }
                    }

                    @Override
                    public void onFinished(boolean result) {

                    }
                });
    }

    /* 申请位置权限 */
    private void requestLocationPermission() {

        PermissionUtils.of("android.permission-group.LOCATION").request();
    }

    @Override
    public void refreshLogin() {
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        // Like MainPresenter.refreshLogin, this request has no lifecycle binding, but here a token
        // failure restarts the app to the main screen instead of clearing user data.
        ApiClient.getService()
                .silentLogin(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object o) {
                        LoginResp data = (LoginResp) o;
                        saveLogin(data);
                    }

                    private void saveLogin(LoginResp data) {

                        // Five session fields are written. IsOcr and HasOrder, which the login
                        // presenters also store, keep whatever values they had before.
                        PreferencesUtils.putInt("uid", data.Uid);
                        PreferencesUtils.putString("ucode", data.Ucode);
                        PreferencesUtils.putString("token", data.Utoken);
                        PreferencesUtils.putString("address", data.Address);
                        PreferencesUtils.putString("location", data.Location);
                    }

                    @Override
                    public void onFinished(boolean result) {

                    }
                });
    }
}
