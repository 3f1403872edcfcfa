/*
 * start fires two independent asynchronous tasks. One asks for location permission and takes a
 * single high-accuracy fix; the other fetches the app config. The location callback writes an
 * address and a city/district label under the same preference keys that login and loadProfile
 * write, so whichever write lands last is what stays. Only the config request's outcome tells the
 * view where to go next, through goWhere. loadProfile refetches the user info and rewrites the
 * stored session keys.
 */
package com.galdalia.dgk.presenter;

import android.Manifest;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galdalia.dgk.contract.SplashContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.entry.response.LoginResp;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.PermissionUtils;
import com.galdalia.common.util.RequestFactory;
import com.galdalia.dgk.widget.citypicker.CityFormatter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the splash screen. It starts one location fix and fetches the
 * app config, and it can reload the user profile into preferences.
 */
public class SplashPresenter implements SplashContract.Presenter {

    private static final String TAG = "SplashPresenter";
    private final SplashContract.View view;
    private final RxAppCompatActivity activity;

    public SplashPresenter(@NonNull SplashContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        this.view.setPresenter(this);
        this.init();
    }

    private void init() {
    }

    @Override
    public void start() {
        // Both calls return at once, and goWhere can run before a location fix arrives.
        requestLocation();
        loadConfig();
    }

    @Override
    public void updateNickname(String nickname) {

    }

    @Override
    public void loadConfig() {
        // Fetches the app config with a default request and reports the request outcome to the
        // view.
        BaseReqEntry entry = RequestFactory.getInstance().createDefaultRequest();
        // Bound to the activity's lifecycle, with no loading indicator.
        ApiClient.getInstance().getAppConfig(entry)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                    }

                    @Override
                    public void onData(Object t) {
                        saveConfig((AppConfig) t);
                    }

                    public void saveConfig(AppConfig config) {
                        // A null config is not stored, and the view still gets goWhere from
                        // onFinished.
                        if (config != null) {
                            PreferencesUtils.saveObject(config);
                        }
                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                        // The next screen depends only on whether the config request succeeded,
                        // not on the location fix.
                        view.goWhere(isSuccess);
                    }
                });
    }

    /**
     * 申请定位权限并发起一次定位
     */
    private void requestLocation() {
        // -------定位权限环节-------
        PermissionUtils.permission(Manifest.permission_group.LOCATION).request();
        // Each call builds a new client that uses the activity as its context.
        AMapLocationClient locationClient = new AMapLocationClient(activity);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // High-accuracy mode is selected for the fix.
        locationOption.setLocationMode(
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode makes the client report a single fix rather than continuous updates.
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result is ignored without logging.
                if (amapLocation != null) {
                    // Error code 0 is the success case. Any other code only logs a failure and
                    // leaves preferences unchanged.
                    if (amapLocation.getErrorCode() == 0) {
                        // CityFormatter builds the location label from the city and district; the
                        // label and the full address overwrite the keys that login and loadProfile
                        // also write.
                        String location = CityFormatter.format(amapLocation.getCity(),
                                amapLocation.getDistrict());
                        String address = amapLocation.getAddress();
                        PreferencesUtils.putString("address", address);
                        PreferencesUtils.putString("location", location);
                        Log.i(TAG, "onLocationChanged: 获取定位成功::" + address);
                    } else {
                        Log.i(TAG, "onLocationChanged: 获取定位失败");
                    }
                }
            }
        });
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void loadProfile() {
        BaseReqEntry entry = RequestFactory.getInstance().createDefaultRequest();
        ApiClient.getInstance().getUserInfo(entry)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {

                    @Override
                    protected void onTokenAbate() {
                        // An expired token sends the app back to its main screen.
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object t) {
                        // The observer yields Object, so the response is cast to LoginResp.
                        saveProfile((LoginResp) t);
                    }

                    public void saveProfile(LoginResp resp) {
                        // Rewrites the five session keys that LoginPresenter.login stores, token
                        // included.
                        PreferencesUtils.putInt("uid", resp.Uid);
                        PreferencesUtils.putString("ucode", resp.Ucode);
                        PreferencesUtils.putString("token", resp.Utoken);
                        PreferencesUtils.putString("address", resp.Address);
                        PreferencesUtils.putString("location", resp.Location);
                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                    }
                });
    }
}
