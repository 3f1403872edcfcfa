/*
 * Shows a full-screen splash that waits 3000 ms and then opens MainActivity, forwarding
 * JPUSH_EXTRA_BUNDLE from the launch intent when it is present. initData counts launches in
 * RunCount. For a returning user with a stored token, it calls presenter.refreshLogin before it
 * schedules the jump. The jump is a delayed message to handler, and onDestroy clears any message
 * still pending. checkAppVersion reads the cached AppConfig and shows a non-cancelable update
 * dialog when compareVersion ranks the latest version above appVersion. Two buttons leave early:
 * one only finishes the splash, the other opens MainActivity without the push bundle.
 */
package hzgo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.StringUtils;

import app.loan.contract.SplashContract;
import hzgo.entry.response.AppConfig;
import hzgo.presenter.SplashPresenter;

//启动页面
public class SplashActivity extends BaseActivity implements SplashContract.View {
    private static final String TAG = "SplashActivity";
    /**
     * Message 0 goes through jumpByCertified and message 1 goes straight to MainActivity. Both
     * forward JPUSH_EXTRA_BUNDLE when the launch intent has one. The no-argument Handler binds to
     * the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    jumpByCertified();
                    break;
                case 1:

                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this,MainActivity.class);
                    if (getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE")!=null){
                        intent.putExtra("JPUSH_EXTRA_BUNDLE",getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE"));
                    }
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private Button startButton;
    private Button skipButton;
    private SplashPresenter presenter;


//全屏显示，隐藏状态栏
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    //    页面按钮初始化
    @Override
    protected void initViews() {
        startButton = findViewById(R.id.button);
        skipButton = findViewById(R.id.button2);



    }

    @Override
    protected void initData() {
            presenter = new SplashPresenter(this, this);
            presenter.start();
            // A stored value of 0 is treated as the first launch.
            int runCount = PreferencesUtils.getInt("RunCount");
            // On the first launch the code stores 1 and sends message 0 without reading the token
            // or calling refreshLogin.
            if (runCount == 0) {
                PreferencesUtils.putInt("RunCount", 1);
                handler.sendEmptyMessageDelayed(0,3000);
            }else{
                // Later launches only increase the count, for example from 4 to 5. Here the count
                // is only ever compared with 0.
                runCount++;
                PreferencesUtils.putInt("RunCount", runCount);
                String token = PreferencesUtils.getString("token");
                // Without a token, message 1 fires. With one, presenter.refreshLogin() runs first,
                // then message 0. Both paths reach MainActivity after 3000 ms.
                if (TextUtils.isEmpty(token)){
                    handler.sendEmptyMessageDelayed(1,3000);
                }else{
                    presenter.refreshLogin();
                    handler.sendEmptyMessageDelayed(0,3000);
                }
            }
    }

    @Override
    public void checkAppVersion() {

        // Reads the AppConfig object kept in preferences. No dialog appears when it has no
        // VersionConfig.
        AppConfig config = PreferencesUtils.getObject(AppConfig.class);
        Log.i(TAG,"checkAppVersion: "+ config.toString());
        AppConfig.VersionConfig versionConfig = config.getVersionConfig();
        if (versionConfig!=null){
            // Dots are stripped for the log and the dialog. The versions are compared part by
            // part; a non-numeric part would throw NumberFormatException.
            String newVersion = versionConfig.getLatestVersion().replace(".","");
            // appVersion falls back to "0" when none is stored. For display, "1.2.0" becomes
            // "120".
            String appVersion = PreferencesUtils.getString("appVersion","0").replace(".","");
            Log.i(TAG, "checkAppVersion: newVersion:"+ newVersion+",appVersion:"+appVersion);
            // Only compareVersion on the dotted strings decides whether the dialog appears. The
            // stripped copies serve only the log and the dialog.
            if (StringUtils.compareVersion(versionConfig.getLatestVersion(), PreferencesUtils.getString("appVersion","0")) > 0){
                showUpdateDialog(appVersion,newVersion,versionConfig.getUpdateMsg(),versionConfig.getUpdateUrl(),versionConfig.getCompelUpdate());
            }
        }
    }

    private void showUpdateDialog(String appVersion, String newVersion, String updateMsg, String updateUrl, int compelUpdate) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("版本更新");
        dialog.setMessage(updateMsg);
        // Not cancelable: neither back nor a tap outside dismisses it, so only a button closes it.
        dialog.setCancelable(false);
        dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // The second button is added only when compelUpdate is 1; otherwise 更新 is the only button.
        if (compelUpdate == 1){
            dialog.setPositiveButton("下次再说",null);
        }
        dialog.show();
    }

    @Override
    //计时结束后跳转到首页
    public void jumpByCertified() {
        // Either value of Certified leads to MainActivity, with the push bundle forwarded when the
        // launch intent has one.
        boolean certified = PreferencesUtils.getBoolean("Certified");
        Intent intent = new Intent();
        if (certified) {
            intent.setClass(this,MainActivity.class);
            if (getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE")!=null){
                intent.putExtra("JPUSH_EXTRA_BUNDLE",getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE"));
            }
        } else {
            intent.setClass(this,MainActivity.class);
            if (getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE")!=null){
                intent.putExtra("JPUSH_EXTRA_BUNDLE",getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE"));
            }
        }
        startActivity(intent);
        // Finishing keeps the splash out of the back stack behind MainActivity.
        finish();
    }

    @Override
    public void showErrorState() {

    }

    @Override
    public void showLoading() {


    }

    @Override
    protected void initListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button only finishes the splash. The pending message is then dropped
                // in onDestroy, so nothing else opens from here.
                finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Unlike the delayed jump, the skip button does not forward
                    // JPUSH_EXTRA_BUNDLE.
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
            }
        });
    }

    @Override
    public void setPresenter(@NonNull SplashContract.Presenter presenter) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exitApp before the default key handling; other keys keep their own.
        if (keyCode == KeyEvent.KEYCODE_BACK) App.getInstance().exitApp();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A skip, start or back press before the delay ends leaves the splash, so the pending
        // message must not open MainActivity again.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
