/*
 * Home screen that shows the chosen city, a rotating list of loan messages and a button into the
 * loan flow. HomePresenter is started in initData and calls back showLoans and showLocation. The
 * city label comes first from the saved "location" preference, and is replaced by a picker result
 * or by a non-empty located city. When the screen is launched from a push notification, the
 * bundled message decides whether a further screen opens. The button routes by the saved token,
 * and the back key is intercepted so that two presses within three seconds leave the app.
 */
package com.galdalia.dgk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.HomeContract;
import com.galdalia.dgk.entry.response.PushBean;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.presenter.HomePresenter;
import com.galdalia.common.util.ToastUtils;
import com.galdalia.dgk.widget.ADTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */

public class FirstMainActivity extends BaseActivity implements View.OnClickListener, HomeContract.View{
    private static final String TAG = "FirstMainActivity";
    //ui
    private Button goLoanButton;
    private TextView cityText;
    private ADTextView adTextView;
    //data
    private HomePresenter presenter;
    private String selectedCity;
    /**
     * Counts back presses in the current three-second window; handleBackPress reads and increments
     * it, and a timer sets it back to zero.
     */
    private int exitPressCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firstmain;
    }

    @Override
    protected void initViews() {
        goLoanButton = (Button) findViewById(R.id.btn_goloan);
        cityText = (TextView) findViewById(R.id.tv_left);
        cityText.setVisibility(View.VISIBLE);
        adTextView = (ADTextView) findViewById(R.id.ad_textview);
    }

    @Override
    protected void initData() {
        presenter = new HomePresenter(this, this);
        presenter.start();
        // Uses the city saved by onActivityResult, falling back to a placeholder label when none
        // is stored.
        selectedCity = PreferencesUtils.getString("location");
        if (!TextUtils.isEmpty(selectedCity)) {
            cityText.setText(selectedCity);
        }else {
            cityText.setText("选择城市");
        }
        jumpFromPush();
    }

    private void jumpFromPush() {
        // The same key names both the bundle and the serialized message inside it.
        Bundle bundle = getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE");
        if (bundle != null) {
            PushBean msg = (PushBean) bundle.getSerializable("JPUSH_EXTRA_BUNDLE");
            Intent linkIntent = new Intent();
            // Each jump type fills the intent differently; STATIC and unknown types leave it
            // without a target class.
            switch (msg.JumpType) {
                case "STATIC":
                    // 停留在首页
                    break;
                case "PRODUCT":
                    linkIntent.setClass(this, WebPageActivity.class);
                    linkIntent.putExtra("WebPageTitle", msg.ProductName);
                    linkIntent.putExtra("WebPageUrl", msg.LinkUrl);
                    linkIntent.putExtra("RegisterUrl", msg.RegisterUrl);
                    linkIntent.putExtra("loan_id", msg.ProductId);
                    break;
                case "H5":
                    // 跳转到H5页面
                    linkIntent.setClass(this, WebPageActivity.class);
                    linkIntent.putExtra("WebPageTitle", msg.JumpTitle);
                    linkIntent.putExtra("WebPageUrl", msg.JumpUrl);
                    break;
                default: break;
            }
            // Only the PRODUCT and H5 cases set a component, so this check decides whether
            // anything is started.
            if (linkIntent.getComponent() != null) {
                startActivity(linkIntent);
            }
        }
    }

    @Override
    protected void initListeners() {
        goLoanButton.setOnClickListener(this);
        cityText.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull HomeContract.Presenter presenter) {}

    @Override
    public void showError() {}

    @Override
    public void hideLoading() {}

    /** 滚动显示借款信息 */
    @Override
    public void showLoans(final ArrayList<String> loans) {
        // Each line is styled by the callback as size 15 text in 0xffffffff, which is opaque white
        // in ARGB.
        adTextView.setInterval(2000);
        adTextView.setTextList(loans, new ADTextView.OnInitTextView() {
            @Override
            public void onInit(TextView tv) {
                tv.setTextSize(15);
                tv.setTextColor(0xffffffff);
            }
        });
    }

    /** 显示所在城市 */
    @Override
    public void showLocation(String city) {
        // An empty located city keeps the label already shown; selectedCity is not changed here,
        // so the picker still receives the saved choice.
        if (!TextUtils.isEmpty(city)) {
            cityText.setText(city);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goloan:
                String token = PreferencesUtils.getString("token");
                // Without a saved token the user is sent to log in; with one, the Certified flag
                // is stored so that a later login goes straight to MainActivity.
                if (TextUtils.isEmpty(token)) {
                    // 登录页
                    startActivity(new Intent(this, LoginActivity.class));
                }
                else {
                    // 首页
                    PreferencesUtils.putBoolean("Certified", true);
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
            case R.id.tv_left:
                Intent intent = new Intent(this, CityPickerActivity.class);
                intent.putExtra("select_city", selectedCity);
                // The request code 10001 must match the case in onActivityResult.
                startActivityForResult(intent, 10001);
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10001:
                // The result code is not checked; a null data intent leaves the city unchanged.
                if (data != null) {
                    // The picked city updates three things: the field passed to the next picker
                    // launch, the preference read at the next start, and the label.
                    String city = selectedCity = data.getStringExtra("show_city");
                    PreferencesUtils.putString("location", city);
                    cityText.setText(city);
                }
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            // Returning true consumes the back key, so the default handling does not close the
            // screen on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // The post-increment switches on the old count. The first press (0) warns and arms a
        // reset, and a second press (1) within three seconds exits. Higher counts do nothing.
        switch (exitPressCount++) {
            case 0:
                ToastUtils.showToast("再按一次退出程序");
                // 3s后重置计数
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPressCount = 0;
                    }
                }, 3000);
                break;
            case 1:
                // The app-wide exit runs before this screen finishes itself.
                App.getInstance().exitApp();
                finish();
            default: break;
        }
    }


    /** 页面统计 */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("小贷首页");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小贷首页");
        MobclickAgent.onPause(this);
    }

}
