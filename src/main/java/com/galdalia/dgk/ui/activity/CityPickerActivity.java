/*
 * Lets the user pick a city from a letter-indexed list, from a keyword search, or from a single
 * location fix, and returns the choice to the caller. initCityData has to run before initViews,
 * because the views are bound to the adapters and data manager it creates; startLocation runs
 * last. Every pick ends the same way: result code 10001 with the city under "show_city", then
 * finish. The location callback fills the located-city fields and updates the list's locate row.
 * When the located city differs from the "select_city" extra, it opens a dialog whose buttons are
 * handled by onClick.
 */
package com.galdalia.dgk.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galdalia.dgk.R;
import com.galdalia.common.util.PermissionUtils;
import com.galdalia.dgk.widget.citypicker.CityDataManager;
import com.galdalia.dgk.widget.citypicker.CityFormatter;
import com.galdalia.dgk.widget.citypicker.CityListAdapter;
import com.galdalia.dgk.widget.citypicker.CityModel;
import com.galdalia.dgk.widget.citypicker.CityStrings;
import com.galdalia.dgk.widget.citypicker.SearchResultAdapter;
import com.galdalia.dgk.widget.citypicker.SideLetterBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityPickerActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EXTRA_PICKED_CITY = "picked_city";
    private static final String TAG = "CityPickerActivity";

    private SideLetterBar sideLetterBar;
    private ListView cityListView;        //城市列表
    private ViewGroup emptyView;
    private ListView searchResultListView;  //搜索结果列表
    private EditText searchEdit;            //搜索框
    private ImageView clearSearchButton;    //清除搜索内容按钮

    private CityListAdapter cityAdapter;        //城市列表的适配器
    private SearchResultAdapter searchAdapter;  //搜索结果的适配器
    /**
     * Loaded once from CityDataManager in initCityData and handed to the list adapter.
     */
    private List<CityModel> cities;
    private CityDataManager cityDataManager;
    private AMapLocationClient locationClient;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Comes from the select_city extra and is compared with the located city to decide whether to
     * offer a switch.
     */
    private String selectedCity;
    /**
     * These location fields are filled only on a successful fix and stay empty strings until then.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Replaced by the trimmed located city on a successful fix. Both change-city buttons return
     * whatever value this holds.
     */
    private String locatedCity = "ddd";
    private String address = "";
    private String province = "";
    /**
     * Keeps the error text of the last failed fix. Nothing in this class shows it.
     */
    private String locationError = "";
    /**
     * Holds the dialog from the latest showChangeCityDialog call, which the tv_cancel and
     * tv_change cases in onClick act on.
     */
    private AlertDialog changeCityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_city_list);
        // This order matters, because initViews binds the adapters built here and the location
        // callback updates cityAdapter.
        initCityData();
        initViews();
        startLocation();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        PermissionUtils.permission(Manifest.permission_group.LOCATION).request();
        //初始化定位
        locationClient = new AMapLocationClient(this);
        // The high-accuracy, single-shot options give one callback per startLocation call, which
        // is why the re-locate button calls startLocation again.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次（单次定位）
        option.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(option);
        //设置定位回调监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location, or a nonzero error code, leaves the located fields unchanged.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // Concatenating with "" turns numbers and strings into text, so a null
                        // address or province becomes the text "null".
                        latitude = aMapLocation.getLatitude() + "";
                        longitude = aMapLocation.getLongitude() + "";
                        address = aMapLocation.getAddress() + "";
                        province = aMapLocation.getProvince() + "";
                        //城市格式化
                        String city = CityFormatter.format(aMapLocation.getCity(), aMapLocation.getDistrict());

                        // CityFormatter builds the name from the city and district values. The
                        // trimmed copy is used for the comparison and for the result.
                        locatedCity = city.trim();

                        // The dialog appears only when the fix differs from the passed-in city.
                        // The locate row is updated either way.
                        if (!locatedCity.equals(selectedCity.trim())) {
                            //定位城市不等于选择城市
                            String msg = "您当前的定位是" + locatedCity + ",是否要切换城市";
                            showChangeCityDialog(msg);
                        }

                        // The adapter gets state code 888 with the untrimmed name. The error
                        // branch passes 666 with null, and re-locating passes 111.
                        cityAdapter.updateLocateState(888, city);
                    } else {
                        //定位错误
                        cityAdapter.updateLocateState(666, null);
                        locationError = aMapLocation.getErrorInfo();
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    /**
     * 初始化城市数据
     */
    private void initCityData() {
        Intent intent = getIntent();
        if (null != intent) {
            selectedCity = intent.getStringExtra("select_city");
        }
        PermissionUtils.permission(Manifest.permission_group.STORAGE);
        cityDataManager = new CityDataManager(this);
        // init runs before getAllCities, so the list is read only after the manager is set up.
        cityDataManager.init();
        cities = cityDataManager.getAllCities();
        cityAdapter = new CityListAdapter(this, cities);
        cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String cityName) {
                //选择城市
                returnPickedCity(cityName);
            }

            @Override
            public void onLocateClick() {
                //点击重新定位按钮
                cityAdapter.updateLocateState(111, null);
                locationClient.startLocation();
            }
        });

        // Starts with no data; each non-empty search result is handed to it through setData.
        searchAdapter = new SearchResultAdapter(this, null);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        cityListView = (ListView) findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);
        TextView overlayTextView = (TextView) findViewById(R.id.tv_letter_overlay);
        sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        sideLetterBar.setOverlay(overlayTextView);
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolls the list so the first city under the touched letter is at the top.
                int position = cityAdapter.getLetterPosition(letter);
                cityListView.setSelection(position);
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        // The watcher uses views that are looked up further down this method. That works because
        // it only fires on later text changes.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearSearchButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);
                    // Each change searches again with the whole keyword. An empty or null result
                    // shows the empty view and leaves the adapter's previous rows in place.
                    List<CityModel> results = cityDataManager.searchCity(keyword);
                    if (null == results || results.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.setData(results);
                    }
                }
            }
        });

        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        searchResultListView = (ListView) findViewById(R.id.listview_search_result);
        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current results, so it matches what is on screen.
                returnPickedCity(searchAdapter.getCity(position).getName());
            }
        });
        clearSearchButton = (ImageView) findViewById(R.id.iv_search_clear);

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(CityStrings.getString(R.string.cp_select_city));

        // Both buttons go through onClick, as do the buttons in the change-city dialog.
        clearSearchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 选择城市
     *
     * @param cityName 城市名
     */
    private void returnPickedCity(String cityName) {
        //显示选择的城市
        Intent intent = new Intent();
        // The caller reads the pick under result code 10001 and key "show_city". The located-city
        // paths return the same pair.
        intent.putExtra("show_city", cityName);
        setResult(10001, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //清除搜索内容
            case R.id.iv_search_clear:
                // setText("") also fires afterTextChanged with empty text, which hides the same
                // views; the lines below repeat that.
                searchEdit.setText("");
                clearSearchButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultListView.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                // tv_cancel and tv_change belong to the dialog's inflated view, not the activity
                // layout, and both act on the dialog held in changeCityDialog.
                changeCityDialog.cancel();
                break;
            case R.id.tv_change:
                //选择城市
                Intent intent = new Intent();
                // Returns the located city rather than one picked from the list.
                intent.putExtra("show_city", locatedCity);
                setResult(10001, intent);
                changeCityDialog.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示定位信息
     */
    private void showLocationDialog() {
        // A stock AlertDialog version of the same offer: the switch button returns locatedCity
        // with 10001, and the cancel button only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("您当前的定位城市为" + locatedCity + ",是否要切换城市");
        dialog.setPositiveButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //选择城市
                Intent intent = new Intent();
                intent.putExtra("show_city", locatedCity);
                setResult(10001, intent);
                finish();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * 显示切换城市弹框
     *
     * @param message 提示消息
     */
    private void showChangeCityDialog(String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_changecity, null);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        TextView changeText = (TextView) view.findViewById(R.id.tv_change);
        TextView messageText = (TextView) view.findViewById(R.id.tv_content);
        messageText.setText(message);
        // The activity itself is the click listener, so the dialog's buttons are handled by the
        // tv_cancel and tv_change cases in onClick.
        cancelText.setOnClickListener(this);
        changeText.setOnClickListener(this);
        changeCityDialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        changeCityDialog.show();
        // The content view is set after show(), so the inflated view replaces the layout the
        // AlertDialog installs when it is first shown.
        changeCityDialog.setContentView(view);
        // A touch outside the dialog closes it, which gives the same result as the cancel button.
        changeCityDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any fix still pending when the screen closes, so the callback does not run on a
        // destroyed activity.
        locationClient.stopLocation();
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计开统计
        MobclickAgent.onPageStart("城市选择页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计结束统计
        MobclickAgent.onPageEnd("城市选择页");
        MobclickAgent.onPause(this);
    }
}
