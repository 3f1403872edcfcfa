/*
 * Refreshes the stored login for the main screen when a session token is already saved. start
 * reads the token from preferences and calls refreshLogin only when one is present. refreshLogin
 * sends a base entry to the silent-login service on the IO scheduler and handles the reply on the
 * main thread. A successful reply overwrites the stored session fields, while a token failure
 * clears the saved user information instead.
 */
package hzgo.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;
import android.text.TextUtils;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import hzgo.api.ApiClient;
import app.loan.contract.MainContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.LoginResp;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Tab host presenter whose only action is refreshing the stored login.
 */
public class MainPresenter implements MainContract.Presenter {
    private static final String TAG = "MainPresenter";

    private final MainContract.View view;
    private final Context context;


    @SuppressLint("RestrictedApi")
    public MainPresenter(@NonNull MainContract.View view, Context context) {
        this.view = Preconditions.checkNotNull(view);
        this.context = Preconditions.checkNotNull(context);

        view.setPresenter(this);
        init();
    }

    private void init() {

    }

    @Override
    public void start() {
        // TextUtils.isEmpty treats null and an empty string alike, so a token that is absent or
        // empty skips the request entirely.
        if (!TextUtils.isEmpty(PreferencesUtils.getString("token"))) {
            refreshLogin();
        }
    }



    @Override
    public void refreshLogin() {
        // createEntry builds the request from the shared parameters alone; no fields are set here.
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        // Unlike the screen presenters, this request applies no lifecycle binding and no loading
        // transformer, so it runs without a loading indicator and is not cut off when the view
        // goes away.
        ApiClient.getService()
                .silentLogin(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        // On a token failure the saved user information is cleared, and no
                        // navigation to the login screen happens here.
                        App.getInstance().clearUserInfo();
                    }

                    @Override
                    public void onData(Object o) {
                        saveLogin((LoginResp) o);
                    }

                    @Override
                    public void onFinished(boolean result) {

                    }

                    private void saveLogin(LoginResp data) {

                        // The account keys are left unchanged; only the fields that come back in
                        // the response are replaced.
                        PreferencesUtils.putInt("uid", data.Uid);
                        PreferencesUtils.putString("ucode", data.Ucode);
                        PreferencesUtils.putString("token", data.Utoken);
                        PreferencesUtils.putString("address", data.Address);
                        PreferencesUtils.putString("location", data.Location);
                        PreferencesUtils.putInt("IsOcr", data.IsOcr);
                        PreferencesUtils.putInt("HasOrder", data.HasOrder);
                    }


                });
    }

    private void release() {

    }

}
