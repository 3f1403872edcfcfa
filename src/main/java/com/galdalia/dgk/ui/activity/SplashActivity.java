package com.galdalia.dgk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.SplashContract;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.StringUtils;
import com.galdalia.dgk.presenter.SplashPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements SplashContract.View {

    private static final String TAG = "SplashActivity";
    private long startTime;
    private long endTime;
    private Button enterButton;
    private Button exitButton;
    private SplashPresenter presenter;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0://按认证状态跳转
                    jumpByCertified();
                    break;
                case 1://未登录,去首页
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, FirstMainActivity.class);
                    //jpush
                    if (getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE") != null) {
                        intent.putExtra("JPUSH_EXTRA_BUNDLE", getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE"));
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 2://伪装页
                    Intent intent2 = new Intent();
                    intent2.setClass(SplashActivity.this, hzgo.ui.activity.MainActivity.class);
                    startActivity(intent2);
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        exitButton = (Button) findViewById(R.id.button);
        enterButton = (Button) findViewById(R.id.button2);
    }

    @Override
    protected void initData() {
        presenter = new SplashPresenter(this, this);
        presenter.start();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void checkAppVersion() {
        AppConfig appConfig = PreferencesUtils.getObject(AppConfig.class);
        // Nothing is stored before the first config reply, so there is nothing to check.
        if (appConfig == null)
            return;
        Log.i(TAG, "checkAppVersion: " + appConfig.toString());
        AppConfig.VersionConfig version = appConfig.getVersionConfig();
        if (version != null) {
            String latestVersion = version.getLatestVersion().replace(".", "");
            final String currentVersion = PreferencesUtils.getString("appVersion", "0").replace(".", "");
            Log.i(TAG, "checkAppVersion: newVersion:" + latestVersion + ",appVersion:" + currentVersion);
            if (StringUtils.compareVersion(version.getLatestVersion(), PreferencesUtils.getString("appVersion", "0")) > 0) {
                showUpdateDialog(currentVersion, latestVersion, version.getUpdateMsg(), version.getUpdateUrl(), version.getCompelUpdate());
            }
        }
    }

    private void showUpdateDialog(String currentVersion, String newVersion, String msg, String url, int compel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u7248\u672c\u66f4\u65b0")
                .setMessage(msg)
                .setCancelable(false)//不可通过其他方式关闭对话框
                .setNegativeButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        if (compel == 1) {//非强制更新
            builder.setPositiveButton("\u4e0b\u6b21\u518d\u8bf4", null);
        }
        builder.show();
    }

    @Override
    protected void initListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void jumpByCertified() {
        boolean flag = PreferencesUtils.getBoolean("Certified");
        Intent intent = new Intent();
        if (flag) {
            intent.setClass(this, MainActivity.class);
            //jpush
            if (getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE") != null) {
                intent.putExtra("JPUSH_EXTRA_BUNDLE", getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE"));
            }
        } else {
            intent.setClass(this, FirstMainActivity.class);
            //jpush
            if (getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE") != null) {
                intent.putExtra("JPUSH_EXTRA_BUNDLE", getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE"));
            }
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void showProfile() {

    }

    @Override
    public void showLogoutSuccess() {

    }

    @Override
    public void goWhere(boolean configLoaded) {
        //启动页至少停留3秒
        endTime = SystemClock.elapsedRealtime();
        long time = endTime - startTime;
        long delay;
        if (time < 3 * 1000) {
            delay = 3 * 1000 - time;
        } else {
            delay = 0;
        }

        Boolean isPretend = PreferencesUtils.getBoolean("IsPretend", true);
        Log.i(TAG, "goWhere: \u662f\u5426\u9700\u8981\u4f2a\u88c5: " + isPretend);
        if (!isPretend) {//不需要伪装
            int count = PreferencesUtils.getInt("RunCount");
            if (count == 0) {//首次运行
                count++;
                PreferencesUtils.putInt("RunCount", count);
                handler.sendEmptyMessageDelayed(0, delay);

            } else {
                count++;
                PreferencesUtils.putInt("RunCount", count);
                String token = PreferencesUtils.getString("token");
                if (TextUtils.isEmpty(token)) {//没有登录过
                    handler.sendEmptyMessageDelayed(1, delay);
                } else {
                    presenter.loadProfile();
                    handler.sendEmptyMessageDelayed(0, delay);
                }
            }
        } else {//需要伪装
            AppConfig appConfig = PreferencesUtils.getObject(AppConfig.class);
            // A config without its version part is handled as no config at all.
            if (appConfig != null && appConfig.getVersionConfig() != null) {
                String versionName = appConfig.getVersionConfig().getPretendVersion().replace(".", "");

                String marketPass = appConfig.getVersionConfig().getMarketPass();

                String appVersion = PreferencesUtils.getString("appVersion", "0").replace(".", "");
                Log.i(TAG, "goWhere: \u4f2a\u88c5\u7248\u672c:" + versionName + "  \u5f53\u524d\u7248\u672c:" + appVersion);
                if (!appVersion.equals(versionName)) {
                    PreferencesUtils.putBoolean("IsPretend", false);

                    int count = PreferencesUtils.getInt("RunCount");
                    if (count == 0) {//首次运行
                        count++;
                        PreferencesUtils.putInt("RunCount", count);
                        handler.sendEmptyMessageDelayed(0, delay);

                    } else {
                        count++;
                        PreferencesUtils.putInt("RunCount", count);
                        String token = PreferencesUtils.getString("token");
                        if (TextUtils.isEmpty(token)) {//没有登录过
                            handler.sendEmptyMessageDelayed(1, delay);
                        } else {
                            presenter.loadProfile();
                            handler.sendEmptyMessageDelayed(0, delay);
                        }
                    }
                } else {
                    if ("PASS".equals(marketPass)) {
                        PreferencesUtils.putBoolean("IsPretend", false);

                        int count = PreferencesUtils.getInt("RunCount");
                        if (count == 0) {//首次运行
                            count++;
                            PreferencesUtils.putInt("RunCount", count);
                            handler.sendEmptyMessageDelayed(0, delay);

                        } else {
                            count++;
                            PreferencesUtils.putInt("RunCount", count);
                            String token = PreferencesUtils.getString("token");
                            if (TextUtils.isEmpty(token)) {//没有登录过
                                handler.sendEmptyMessageDelayed(1, delay);
                            } else {
                                presenter.loadProfile();
                                handler.sendEmptyMessageDelayed(0, delay);
                            }
                        }
                    } else {//仍需伪装
                        int count = PreferencesUtils.getInt("RunCount");
                        count++;
                        PreferencesUtils.putInt("RunCount", count);
                        String token = PreferencesUtils.getString("token");
                        if (TextUtils.isEmpty(token)) {//没有登录过或未登录
                            handler.sendEmptyMessageDelayed(2, delay);
                        } else {
                            handler.sendEmptyMessageDelayed(2, delay);
                        }

                    }
                }
            } else {
                int count = PreferencesUtils.getInt("RunCount");
                count++;
                PreferencesUtils.putInt("RunCount", count);
                String token = PreferencesUtils.getString("token");
                if (TextUtils.isEmpty(token)) {//没有登录过或未登录
                    handler.sendEmptyMessageDelayed(2, delay);
                } else {
                    handler.sendEmptyMessageDelayed(2, delay);
                }
            }
        }
    }

    @Override
    public void setPresenter(@NonNull SplashContract.Presenter presenter) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            App.getInstance().exitApp();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (exit, enter or back) must not let a pending message open the
        // next screen after it.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u542f\u52a8\u9875");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u542f\u52a8\u9875");
        MobclickAgent.onPause(this);
    }
}
