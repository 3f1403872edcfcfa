/*
 * Drives the home screen without network calls. start first fills the view with 300 generated loan
 * lines and then runs a single high-accuracy AMap location request. A successful fix is formatted
 * into a city string, saved in preferences under "location" together with the full address under
 * "address", and shown on the view. A fix with a non-zero error code is only logged.
 */
package com.galdalia.dgk.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galdalia.dgk.contract.HomeContract;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.RandomUtils;
import com.galdalia.dgk.widget.citypicker.CityFormatter;
import com.google.gson.internal.$Gson$Preconditions;

import java.util.ArrayList;

public class HomePresenter implements HomeContract.Presenter {

    private static final String TAG = "HomePresenter";
    private final HomeContract.View view;
    private final Context context;

    public HomePresenter(@NonNull HomeContract.View view, Context context) {
        // Gson's internal checkNotNull throws on a null view or context, before setPresenter runs.
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.context = $Gson$Preconditions.checkNotNull(context);
        view.setPresenter(this);
        initView();
    }

    private void initView() {

    }

    @Override
    public void start() {
        // The loan list is filled synchronously first; the location arrives later through the
        // listener.
        loadLoans();
        locateUser();
    }

    @Override
    public void loadLoans() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0;i<300;i++){
            // Each of the 300 lines joins a random user label with an amount of randomInt(5,100)
            // times 100; for example, a draw of 7 gives 700.
            list.add("用户"+RandomUtils.randomUser()+"成功借款"+ String.valueOf(RandomUtils.randomInt(5,100)*100)+"元");
        }
        view.showLoans(list);
    }

    private void locateUser() {
        // A new client is built on every call, from the context given to the constructor.
        AMapLocationClient locationClient = new AMapLocationClient(this.context);

        AMapLocationClientOption option = new AMapLocationClientOption();

        //设置为高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        option.setOnceLocation(true);
        // Options are applied before startLocation, so this request uses the one-shot,
        // high-accuracy mode.
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result is ignored without logging.
                if (aMapLocation!=null){
                    // The code treats error code 0 as success; any other code is only logged.
                    if(aMapLocation.getErrorCode() == 0){
                        // CityFormatter joins city and district into the single string that is
                        // stored under "location" and shown on the view.
                        String city = CityFormatter.format(aMapLocation.getCity(),aMapLocation.getDistrict());
                        String address =aMapLocation.getAddress();
                        PreferencesUtils.putString("address",address);
                        PreferencesUtils.putString("location",city);
                        view.showLocation(city);
                        Log.i(TAG, "onLocationChanged: 获取定位成功::"+address);
                    }else{
                        Log.i(TAG, "onLocationChanged: 获取定位失败");
                    }
                }
            }
        });
        //启动定位
        locationClient.startLocation();
    }
}
