/*
 * Shows the app's stored version and, on request, asks AboutUsPresenter for the latest version
 * config, then offers an update, downloads the APK and hands it to the system installer. The
 * presenter answers through showVersion. A newer version opens showUpdateDialog, whose update
 * button opens showProgressDialog, which starts DownloadThread. The thread writes the shared
 * fields downloadDir and downloadProgress and reaches the UI only through handler messages.
 * MSG_INSTALL leads to installApk, which checks the archive's package name and signatures against
 * the running app before launching the install intent.
 */
package com.galdalia.dgk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.AboutUsContract;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.StringUtils;
import com.galdalia.dgk.presenter.AboutUsPresenter;
import com.galdalia.common.util.PermissionUtils;
import com.galdalia.common.util.ResUtils;
import com.galdalia.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, AboutUsContract.View {

    private ImageView backButton;
    private TextView titleView;
    private TextView versionView;
    private Button checkUpdateButton;
    private ProgressBar progressBar;

    private AboutUsPresenter versionPresenter;
    /**
     * Set by showVersion and read by DownloadThread, so a download can only begin after a version
     * config has been shown.
     */
    private String updateUrl;
    private String latestVersion;
    /**
     * Written by the download thread before each MSG_PROGRESS and read when that message is
     * handled, so the bar shows the value current at handling time, not the one at send time.
     */
    private int downloadProgress;
    /**
     * Set by DownloadThread and read by installApk, which rebuilds the same file path from it.
     */
    private String downloadDir;
    /**
     * Created in showProgressDialog. MSG_FAILED and installApk both dismiss it, so those paths
     * expect a progress dialog to have been shown first.
     */
    private AlertDialog progressDialog;
    /**
     * Volatile because the dialog's cancel button sets it on the UI thread while DownloadThread
     * reads it at the end of each loop pass.
     */
    private volatile boolean downloadCancelled = false;

    private static final String TAG="AboutUsActivity";

    /**
     * Runs the UI side of the download on the handler's thread: it updates the bar, starts the
     * install, or closes the dialog and shows a toast, depending on the message code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // progressBar comes from the view inflated in showProgressDialog, which is
                    // assigned before the download thread starts.
                    progressBar.setProgress(downloadProgress);
                    break;
                case MSG_INSTALL:
                    //安装apk
                    installApk();
                    break;
                case MSG_FAILED:
                    progressDialog.dismiss();
                    ToastUtils.showToast("下载失败");
                    break;
            }
        }
    };

    private static final int MSG_PROGRESS = 1;        //下载进度
    private static final int MSG_INSTALL = 2;         //安装软件
    private static final int MSG_FAILED = 3;          //下载失败
    /**
     * Sent with PERMISSIONS in requestStoragePermission. The answer comes back to the passed
     * activity's permission result callback under this code.
     */
    private static final int REQUEST_PERMISSION = 1;  //请求权限监听码

    /**
     * 需要进行检测的权限数组
     */
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("关于我们");

        versionView = (TextView) findViewById(R.id.tv_about_version);
        checkUpdateButton = (Button) findViewById(R.id.btn_check_update);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as both context and view, so version results come back
        // through showVersion. versionView is read below, so initViews must have run first.
        versionPresenter = new AboutUsPresenter(this, this);
        versionPresenter.start();

        // The label shows whatever was stored under appVersion. This screen only reads that key
        // and never writes it.
        String version = PreferencesUtils.getString("appVersion");
        versionView.setText("版本号：" + version);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        checkUpdateButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull AboutUsContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_check_update:
                // Each tap asks the presenter again, and the answer arrives through showVersion.
                versionPresenter.checkVersion();
                break;
            default:
                break;
        }
    }

    /**
     * 显示版本检查结果
     *
     * @param version 版本配置
     */
    @Override
    public void showVersion(AppConfig.VersionConfig version) {
        // A null config leaves the screen, the button and the has_new_version flag unchanged.
        if (null != version) {
            updateUrl = version.getUpdateUrl();
            // Dots are stripped for the log; the versions are compared part by part, so "1.1" is
            // newer than "1.0.0". compareVersion throws NumberFormatException on a non-digit part.
            latestVersion = version.getLatestVersion().replace(".", "");
            String appVersion = PreferencesUtils.getString("appVersion", "0").replace(".", "");
            Log.i(TAG, "checkAppVersion: newVersion:" + latestVersion + ",appVersion:" + appVersion);
            if (latestVersion == appVersion) {
                return;
            }
            // compareVersion gets the dotted strings, not the stripped copies above. Only a
            // positive result opens the update dialog.
            if (StringUtils.compareVersion(version.getLatestVersion(), PreferencesUtils.getString("appVersion", "0")) > 0) {
                Log.i(TAG, "checkAppVersion: 显示更新弹窗");
                // Both branches write has_new_version, so after any non-null config it matches the
                // last check. Each "#" in the update message becomes a line break in the dialog.
                PreferencesUtils.putBoolean("has_new_version", true);
                //有新版本
                showUpdateDialog(version.getUpdateMsg().replace("#", "\r\n"), version.getCompelUpdate());
            } else {
                PreferencesUtils.putBoolean("has_new_version", false);
                ToastUtils.showToast("当前为最新版本");
                // Nothing in this class enables the button again, so it stays disabled until the
                // activity is recreated.
                checkUpdateButton.setEnabled(false);
            }
        }
    }

    /**
     * 显示更新弹窗
     *
     * @param updateMsg 更新信息
     * @param isForce   是否强制更新
     */
    private void showUpdateDialog(String updateMsg, final int isForce) {
        // When isForce is 1, a second button that only closes the dialog is added. Any other value
        // leaves only the update button, and setCancelable(false) blocks the back key, so the user
        // can only go on to the download.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setMessage(updateMsg);
        builder.setCancelable(false);//不能够用返回键取消
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //开始更新  显示进度条弹框
                dialog.dismiss();
                // The update dialog is dismissed before the progress dialog is built, so the two
                // are not shown together.
                showProgressDialog(isForce);
            }
        });
        if (isForce==1){
            builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * 显示进度条弹框
     */
    private void showProgressDialog(final int isForce) {
        // Binds the progressBar field to the freshly inflated layout before startDownload runs, so
        // MSG_PROGRESS has a bar to update. As in showUpdateDialog, the cancel button exists only
        // when isForce is 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        builder.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_update_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);
        if (isForce==1) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // This only stops the loop in DownloadThread at its next check. The partial
                    // file stays on disk, and MSG_INSTALL is not sent for it.
                    downloadCancelled = true;
                }
            });
        }

        // show() returns the dialog it creates, and the field keeps it so the handler and
        // installApk can dismiss it later.
        progressDialog = builder.show();
        //开始下载
        startDownload();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Network and file I/O run off the UI thread, and results reach the UI only through
        // handler messages.
        new DownloadThread().start();
    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread {

        @Override
        public void run() {
            try {
                PermissionUtils.permission(Manifest.permission_group.STORAGE);
                String sdCardPath;
                //判断sdcard是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // The file goes into "<external storage>/download". If storage is not mounted,
                    // nothing is downloaded and MSG_FAILED is posted.
                    sdCardPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdCardPath + "download";
                    //链接地址
                    URL url = new URL(updateUrl);
                    //打开连接
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    //获取大小
                    int length = connection.getContentLength();
                    //获取输入流
                    InputStream is = connection.getInputStream();
                    //目标文件
                    File downDir = new File(downloadDir);
                    // mkdir creates only the last folder, which is enough here because the
                    // external storage root exists once it is mounted.
                    if (!downDir.exists()) {
                        downDir.mkdir();
                    }
                    // The file name is the app name plus ".apk". installApk rebuilds the same
                    // name, so the two must stay in step.
                    File apkFile = new File(downloadDir, ResUtils.getString(R.string.app_name) + ".apk");
                    //文件输出流
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    //缓存
                    byte[] buffer = new byte[1024];
                    //每次读取的长度
                    int len = -1;
                    //写入文件
                    do {

                        len = is.read(buffer);
                        // count is the running total of bytes read. With a length of 2048 and a
                        // first read of 1024, progress is (1024 / 2048) * 100 = 50. The float cast
                        // stops the division from truncating to 0.
                        count += len;
                        //下载进度
                        downloadProgress = (int) (((float) count / length) * 100);
                        //更新进度
                        handler.sendEmptyMessage(MSG_PROGRESS);

                        // read returns -1 only at end of stream. This is the only path that sends
                        // MSG_INSTALL, so a cancelled download is not installed.
                        if (len <= 0) {
                            //安装软件
                            handler.sendEmptyMessage(MSG_INSTALL);
                            break;
                        }
                        // Only the len bytes just read are written, because the rest of the buffer
                        // may still hold bytes from an earlier pass.
                        fos.write(buffer, 0, len);
                    } while (!downloadCancelled);

                    fos.close();
                    is.close();
                } else {
                    handler.sendEmptyMessage(MSG_FAILED);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A bad URL and an I/O error end the same way: the handler closes the progress
                // dialog and shows the failure toast.
                handler.sendEmptyMessage(MSG_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    }

    /**
     * 安装软件
     */
    private void installApk() {
        // Rebuilds the path DownloadThread wrote to. If the file is missing, the method returns
        // and leaves the progress dialog open.
        File apkFile = new File(downloadDir, ResUtils.getString(R.string.app_name) + ".apk");
        if (apkFile.exists()) {
            progressDialog.dismiss();
            // A file whose package name or signatures differ from this app's is deleted instead of
            // being installed.
            if (!isSignedBySameKey(apkFile)) {
                apkFile.delete();
                ToastUtils.showToast("安装包校验失败");
                return;
            }
            //安装apk
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The view intent points the package installer at the file by its path, with the APK
            // MIME type.
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedBySameKey(File apkFile) {
        // Returns false when the archive cannot be parsed, has no signatures, or names another
        // package. Otherwise it compares the installed app's signature array with the archive's
        // using Arrays.equals, so the count and order must match as well as the contents.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should find it, but a failed lookup is still
            // treated as a mismatch.
            return false;
        }
    }

    public static void requestStoragePermission(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE is checked, yet both entries in PERMISSIONS are requested.
        // Nothing is asked when write access is already granted.
        int rl = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (rl != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS,
                    REQUEST_PERMISSION
            );
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计开统计
        MobclickAgent.onPageStart("关于我们页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计结束统计
        MobclickAgent.onPageEnd("关于我们页");
        MobclickAgent.onPause(this);
    }
}
