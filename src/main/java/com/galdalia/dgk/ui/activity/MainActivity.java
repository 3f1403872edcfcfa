/*
 * Hosts the app's three bottom tabs as fragments, and on creation checks a cached version config
 * so it can offer an in-app update. All three fragments are added to one container up front, and
 * switching tabs only hides and shows them. If the user accepts the update, DownloadTask streams
 * the package to external storage on a background thread and reports back only through handler
 * messages on the main thread. The main thread then accepts the downloaded package only if its
 * package name and signer set match the installed app, and only then opens the system installer.
 * onCreate also registers a local push receiver, which onDestroy unregisters, and routes any push
 * payload in the launch intent to a web page screen.
 */
package com.galdalia.dgk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.MainContract;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.entry.response.PushBean;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.StringUtils;
import com.galdalia.dgk.presenter.MainPresenter;
import com.galdalia.dgk.receiver.MyReceiver;
import com.galdalia.dgk.ui.fragment.HomeFragment;
import com.galdalia.dgk.ui.fragment.LoanFragment;
import com.galdalia.dgk.ui.fragment.MineFragment;
import com.galdalia.common.util.ResUtils;
import com.galdalia.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import app.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements MainContract.View {
    protected static final String TAG = "MainActivity";

    /**
     * Action that registerMessageReceiver filters on; a local broadcast with this action is
     * delivered to pushReceiver.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "com.galdalia.dgk.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRAS = "extras";

    /**
     * Message codes that DownloadTask posts to handler. This is the only channel from the download
     * thread back to the views.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_DONE = 2;
    private static final int MSG_DOWNLOAD_FAILED = 3;

    /**
     * Static flag that onResume sets to true and onPause sets to false, so other classes can read
     * it without holding a reference to this activity.
     */
    public static boolean isResumed = false;

    private String updateUrl;
    private String latestVersion;
    private String appVersion = "1.0";
    /**
     * 1 when the server marks the update as compulsory. showUpdateDialog sets it, and
     * showProgressDialog and installApk read it later, after the dialog method has returned.
     */
    private int forceUpdate;

    /**
     * Progress dialog created by showProgressDialog. Both MSG_DOWNLOAD_FAILED and installApk
     * dismiss it.
     */
    private AlertDialog updateDialog;
    private MyReceiver pushReceiver;
    private ProgressBar progressBar;

    private TextView unreadMsgText,unreadCreditText, unreadMineText;

    private Fragment[] fragments;
    private HomeFragment homeFragment;
    private LoanFragment loanFragment;
    private MineFragment mineFragment;

    private MainContract.Presenter presenter;

    private ImageView[] tabIcons;
    private TextView[] tabLabels;
    /**
     * Set by DownloadTask before it writes anything. installApk rebuilds the package path from
     * this folder and the app name, so both sides must use the same file name.
     */
    private String downloadDir;
    /**
     * Percentage written on the download thread and read on the main thread when MSG_PROGRESS
     * arrives. Several messages may read the same value, and only the latest one is drawn.
     */
    private int downloadProgress;
    /**
     * Built with no looper argument while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread and can touch views and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PROGRESS:
                    progressBar.setProgress(downloadProgress);
                    break;
                case MSG_DOWNLOAD_DONE:
                    installApk();
                    break;
                case MSG_DOWNLOAD_FAILED:
                    updateDialog.dismiss();
                    ToastUtils.showToast("下载失败");
                    break;
            }
        }
    };

    /**
     * Runs on the main thread after MSG_DOWNLOAD_DONE. If the file is missing, it does nothing. A
     * file that fails hasSameSignerAsApp is deleted and nothing is launched. Only a file that
     * passes the check is handed to the installer.
     */
    private void installApk() {
        //开始安装
        PermissionUtils.isGranted("android.permission-group.STORAGE");
        File file = new File(downloadDir, ResUtils.getString(R.string.app_name) + ".apk");
        if (file.exists()) {
            if (!hasSameSignerAsApp(file)) {
                file.delete();
                return;
            }
            // For a compulsory update, the progress dialog is closed just before the installer
            // opens. Otherwise the dialog is left as it is.
            if (forceUpdate == 1)
                updateDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the archive parses, declares this app's own package name, carries at
     * least one signature, and has a signer set equal to the installed app's. Any parse failure,
     * empty signature list or name lookup failure returns false, and installApk then deletes the
     * file.
     */
    private boolean hasSameSignerAsApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Both arrays become HashSets, so order and duplicates are ignored and the comparison
            // rests on Signature.equals. For example, an archive signed by {A} fails against an
            // installed {A, B}, because the sets differ.
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here. bindViews must run before initFragments, because initFragments
        // selects tabIcons and hides unreadMsgText. checkAppVersion, called from initPresenter, may
        // already show the update dialog.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        App.getInstance().addActivity(this);
        bindViews();
        initPresenter();
        registerMessageReceiver();
        initFragments();
        initPlaceholder();

        // On API 19 and above, FLAG_FULLSCREEN is set and then removed again by
        // clearTranslucentFlag, so the window ends up without it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            clearTranslucentFlag();
        }
        // Runs last, after the tabs exist, so a web page started from a push opens on top of a
        // fully built main screen.
        handlePushIntent();

    }

    /**
     * The PushBean is stored under the same key as the bundle that carries it. H5 opens JumpUrl
     * titled JumpTitle, and PRODUCT opens LinkUrl with the product's register URL and id. STATIC
     * and any other type leave the intent without a component.
     */
    private void handlePushIntent() {
        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("JPUSH_EXTRA_BUNDLE");
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("JPUSH_EXTRA_BUNDLE");
            Intent intent = new Intent();
            switch (pushBean.JumpType) {
                case "STATIC":
                    break;
                case "H5":
                    intent.setClass(this, WebPageActivity.class);
                    intent.putExtra("WebPageTitle", pushBean.JumpTitle);
                    intent.putExtra("WebPageUrl", pushBean.JumpUrl);
                    break;
                case "PRODUCT":
                    intent.setClass(this, WebPageActivity.class);
                    intent.putExtra("WebPageTitle", pushBean.ProductName);
                    intent.putExtra("WebPageUrl", pushBean.LinkUrl);
                    intent.putExtra("RegisterUrl",pushBean.RegisterUrl);
                    intent.putExtra("loan_id",pushBean.ProductId);
                    break;
            }
            // 没有跳转目标时不启动
            if (intent.getComponent() != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Clears only the FLAG_FULLSCREEN bit, by ANDing the flags with its complement; every other
     * window flag keeps its value.
     */
    private void clearTranslucentFlag() {

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN ;

        getWindow().setAttributes(layoutParams);

    }

    /**
     * Array slots 0, 1 and 2 must match the fragment order in initFragments and the tab indices used
     * by switchTab.
     */
    private void bindViews() {
        unreadMsgText = (TextView) findViewById(R.id.unread_msg_number);
        unreadCreditText = (TextView) findViewById(R.id.unread_creditcard_number);
        unreadMineText = (TextView) findViewById(R.id.unread_mine_number);

        tabIcons = new ImageView[3];
        tabIcons[0] = (ImageView) findViewById(R.id.iv_home);
        tabIcons[1] = (ImageView) findViewById(R.id.iv_loan);
        tabIcons[2] = (ImageView) findViewById(R.id.iv_mine);

        tabLabels = new TextView[3];
        tabLabels[0] = (TextView) findViewById(R.id.tv_home);
        tabLabels[1] = (TextView) findViewById(R.id.tv_loan);
        tabLabels[2] = (TextView) findViewById(R.id.tv_mine);

    }

    /**
     * The version check runs before presenter.start, so the update dialog can appear before the
     * presenter's own startup work begins.
     */
    private void initPresenter() {
        presenter = new MainPresenter(this, this);
        checkAppVersion();
        presenter.start();
    }

    /**
     * With no version config it returns early and leaves has_new_version untouched. Otherwise it
     * keeps the update URL, writes has_new_version (which SettingActivity reads for its
     * new-version tag), and opens the update dialog when compareVersion returns a positive result.
     * The installed version defaults to "0" when preferences hold none.
     */
    private void checkAppVersion() {

        AppConfig appConfig = PreferencesUtils.getObject(AppConfig.class);
        AppConfig.VersionConfig versionConfig = appConfig.getVersionConfig();
        if (versionConfig == null)
            return;
        updateUrl = versionConfig.getUpdateUrl();
        latestVersion = versionConfig.getLatestVersion();

        // The dot-stripped copies feed only the log line and the != test. The decision itself
        // passes the original dotted strings to StringUtils.compareVersion.
        latestVersion = latestVersion.replace(".", "");
        String appVersion = PreferencesUtils.getString("appVersion", "0");
        appVersion = appVersion.replace(".", "");
        Log.i(TAG, "checkAppVersion: newVersion:" + latestVersion + ",appVersion:" + appVersion);
        if (latestVersion != appVersion) {
            // Compared part by part, so "1.1" is newer than "1.0.0".
            if (StringUtils.compareVersion(versionConfig.getLatestVersion(), PreferencesUtils.getString("appVersion", "0")) > 0) {
                Log.i(TAG, "upDateVer: 显示更新弹窗");
                // 获得apk文件下载的url，下载apk并安装

                PreferencesUtils.putBoolean("has_new_version", true);
                showUpdateDialog(versionConfig.getUpdateMsg(), versionConfig.getCompelUpdate());
            } else {
                PreferencesUtils.putBoolean("has_new_version", false);
            }
        }
    }

    /**
     * 显示软件升级弹窗
     *
     * @param msg           更新内容
     * @param compelUpdate 是否强制更新
     */
    private void showUpdateDialog(String msg, int compelUpdate) {

        // Saved in a field because showProgressDialog and installApk need it after this dialog is
        // gone.
        forceUpdate = compelUpdate;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setMessage(msg);
        // Not cancelable, so neither back nor an outside tap closes it; only its buttons can.
        builder.setCancelable(false);
        builder.setPositiveButton("更新",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // The choice dialog closes and the progress dialog takes its place;
                        // opening it also starts the download.
                        dialog.dismiss();
                        showProgressDialog();
                    }
                });

        if (compelUpdate == 1) {
            builder.setNegativeButton("下次再说",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        builder.show();

    }

    /**
     * 显示下载弹窗
     */
    private void showProgressDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        builder.setCancelable(false);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_update_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);
        if (forceUpdate == 1) {
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // cancelled is volatile, so the download thread sees this write. It
                            // stops after writing its current chunk and posts no
                            // MSG_DOWNLOAD_DONE.
                            cancelled = true;

                        }
                    });
        }
        updateDialog = builder.show();
        //开启下载线程
        startDownload();
    }

    /**
     * Each call starts a new, separate download thread.
     */
    private void startDownload() {

        new DownloadTask().start();

    }

    private void initPlaceholder() {
    }

    /**
     * Touches views only through handler messages. When external storage is mounted, it saves
     * updateUrl to <storage>/download/<app name>.apk in 1 KB reads, posting MSG_PROGRESS after
     * every read and MSG_DOWNLOAD_DONE at end of stream. Unmounted storage, a malformed URL or any
     * I/O error posts MSG_DOWNLOAD_FAILED instead.
     */
    private class DownloadTask extends Thread {

        @Override
        public void run() {

            try {
                app.util.PermissionUtils.isGranted("android.permission-group.STORAGE");

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String storageDir = Environment.getExternalStorageDirectory() + "/";

                    downloadDir = storageDir + "download";

                    URL url = new URL(updateUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();

                    File downloadFile = new File(downloadDir);
                    if (!downloadFile.exists()) {
                        downloadFile.mkdir();
                    }
                    File apkFile = new File(downloadDir, ResUtils.getString(R.string.app_name) + ".apk");
                    // FileOutputStream truncates an existing file of the same name, so a rerun
                    // starts the package from empty.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        int numRead = is.read(buf);
                        count += numRead;
                        // Bytes so far over total bytes: with length 2048 and count 1024, this
                        // gives (1024 / 2048) * 100 = 50.
                        downloadProgress = (int) (((float) count / length) * 100);
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        // read returns -1 at end of stream. That pass ends the loop and hands the
                        // file to installApk through MSG_DOWNLOAD_DONE.
                        if (numRead <= 0) {
                            handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                            break;
                        }
                        fos.write(buf, 0, numRead);
                        if (cancelled) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                } else {
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            }

        }
    }

    /**
     * Number of back presses since the last reset. The Timer scheduled in onKeyDown puts it back
     * to 0 three seconds after the first press.
     */
    private int backPressCount = 0;
    /**
     * Written on the main thread by the cancel button and read on the download thread, hence
     * volatile.
     */
    private volatile boolean cancelled = false;

    @Override
    public void initFragments() {
        homeFragment = HomeFragment.newInstance();
        // 我的贷款
        loanFragment = LoanFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        fragments = new Fragment[]{homeFragment, loanFragment, mineFragment};
        switchTab(pendingTab);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, homeFragment)
                .add(R.id.fragment_container, loanFragment)
                .add(R.id.fragment_container, mineFragment)
                .hide(loanFragment)
                .hide(mineFragment)
                .show(homeFragment).commit();

        // The home badge starts hidden.
        hideUnreadMsgCount();

    }

    // 0->home 1->loan 2->mine
    private int pendingTab = 0;
    /**
     * Index of the fragment now shown, which is also the index of the icon and label marked
     * selected.
     */
    private int currentTab = 0;

    @Override
    public void switchTab(int tabIndex) {
        // 切换Fragment
        if (tabIndex != currentTab) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragments[currentTab]);
            if (!fragments[pendingTab].isAdded()) {
                ft.add(R.id.fragment_container, fragments[pendingTab]);
            }
            ft.show(fragments[pendingTab]).commit();
            tabIcons[currentTab].setSelected(false);
            tabLabels[currentTab].setSelected(false);
            currentTab = tabIndex;
        }
        tabIcons[tabIndex].setSelected(true);
        tabLabels[tabIndex].setSelected(true);

    }

    // 隐藏未读消息角标
    @Override
    public void hideUnreadMsgCount() {
        unreadMsgText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPresenter(@NonNull MainContract.Presenter presenter) {
        // dont use it
    }

    /**
     * Maps the clicked row's id to its tab index. A view with any other id leaves pendingTab
     * unchanged and switchTab reruns with it.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_home:
                pendingTab = 0;
                if (homeFragment != null) {
                }
                break;
            case R.id.rl_loan:
                pendingTab = 1;
                break;
            case R.id.rl_mine:
                pendingTab = 2;
                break;
        }
        switchTab(pendingTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (backPressCount++) {
                case 0:
                    ToastUtils.showToast("再按一次退出程序");
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            backPressCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    App.getInstance().exitApp();
                    finish();
                    break;

            }
        } else {
            back = super.onKeyDown(keyCode, event);
        }

        return back;
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate, so the local broadcast manager stops holding
        // this activity's receiver once the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        isResumed = true;
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        MobclickAgent.onPause(this);
        super.onPause();

    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app's process reach
     * pushReceiver.
     */
    public void registerMessageReceiver() {
        pushReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(ACTION_MESSAGE_RECEIVED);
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,filter);
    }
}
