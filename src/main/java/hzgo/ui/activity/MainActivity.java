/*
 * Hosts the app's three main tabs and also handles app updates, push-notification jumps and
 * exiting. The home, order and mine fragments are all added to one container at start, and
 * switchTab only hides and shows them. During creation checkAppVersion compares the cached
 * AppConfig's latest version with the stored app version and may open an update dialog. Accepting
 * it starts ApkDownloadThread, which writes the APK to external storage and reports progress,
 * completion or failure to the main-thread handler; the handler finally hands the file to the
 * package installer. Back must be pressed twice within three seconds to exit.
 */
package hzgo.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.StringUtils;
import com.galdalia.dgk.net.utils.ToastUtils;

import app.loan.contract.MainContract;
import hzgo.entry.response.AppConfig;
import hzgo.entry.response.PushBean;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.OrderFragment;
import app.util.PermissionUtils;
import app.util.ResourceUtils;
import hzgo.presenter.MainPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements MainContract.View  {

    protected static final String TAG = "MainActivity";

    /**
     * Message codes the download thread sends to handler; each one has its own case in
     * handleMessage.
     */
    private static final int MSG_UPDATE_PROGRESS = 0x1;
    private static final int MSG_DOWNLOAD_DONE = 0x2;
    private static final int MSG_DOWNLOAD_FAILED = 0x3;
    private ImageView[] tabIcons;
    private TextView[] tabLabels;

    private HomeFragment homeFragment;
    private OrderFragment orderFragment;
    private MineFragment mineFragment;
    private Fragment[] fragments;

    private MainContract.Presenter presenter;

    private String appVersion="1.0";

    /**
     * Static and set true in onResume and false in onPause, so other code can tell whether this
     * screen is in front.
     */
    public static boolean isForeground = false;
    private AlertDialog updateDialog;
    private ProgressBar updateProgressBar;
    private String downloadDir;
    /**
     * Written by the download thread and read by the handler when a progress message arrives.
     */
    private int downloadProgress;
    private String updateUrl;
    private String newVersion;
    /**
     * Set from the server config in showUpdateDialog. A value of 1 adds the dismiss and cancel
     * buttons to the two dialogs and makes installApk close the progress dialog.
     */
    private int compelUpdate;
    /**
     * Volatile because the cancel button sets it on the main thread while the download loop reads
     * it on its own thread.
     */
    private volatile boolean cancelDownload=false;
    /**
     * Created on the main thread, so its messages run there and may touch the dialog and the
     * progress bar.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE_PROGRESS:
                    updateProgressBar.setProgress(downloadProgress);
                    break;
                case MSG_DOWNLOAD_DONE:
                    installApk();
                    break;
                case MSG_DOWNLOAD_FAILED:
                    updateDialog.dismiss();
                    ToastUtils.showShort("下载失败");
                    break;
            }
        }
    };

    private void installApk() {
        // Uses the same path the download thread writes: the download folder, then the app name,
        // then ".apk". downloadDir is set only inside that thread, so this relies on running after
        // MSG_DOWNLOAD_DONE.
        File apkfile = new File(downloadDir, ResourceUtils.getString(com.galdalia.dgk.R.string.app_name) + ".apk");
        if (apkfile.exists()) {
            if(compelUpdate==1){
                updateDialog.dismiss();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_activity_main);

        // Registers with the App instance, whose exitApp is called on the second back press.
        App.getInstance().addActivity(this);

        // Tab views come first because initFragments calls switchTab and hideUnreadMsgCount, which
        // use them.
        initTabViews();
        initPresenter();
        initFragments();
        initExtra();

        // On API 19 and above the fullscreen flag is set and then cleared straight away by
        // clearFullscreenFlag.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            clearFullscreenFlag();
        }
    }

    private void handlePushJump() {
        // The bundle under "JPUSH_EXTRA_BUNDLE" carries a serialized PushBean under the same key.
        Bundle bundle =getIntent().getBundleExtra("JPUSH_EXTRA_BUNDLE");
        if(bundle!=null){
            PushBean pushBean=(PushBean)bundle.getSerializable("JPUSH_EXTRA_BUNDLE");
            Intent intent=new Intent();
            // "H5" opens the push's own title and URL, and "PRODUCT" opens the product page along
            // with its register link and product id.
            switch (pushBean.JumpType){

                case "H5":
                    intent.setClass(this,WebPageActivity.class);
                    intent.putExtra("WebPageTitle",pushBean.JumpTitle);
                    intent.putExtra("WebPageUrl",pushBean.JumpUrl);
                    break;
                case "PRODUCT":
                    intent.setClass(this,WebPageActivity.class);
                    intent.putExtra("WebPageTitle",pushBean.ProductName);
                    intent.putExtra("WebPageUrl",pushBean.LinkUrl);
                    intent.putExtra("RegisterUrl",pushBean.RegisterUrl);//注册协议
                    intent.putExtra("loan_id",pushBean.ProductId);
                    break;
                default:
                    break;
            }
            startActivity(intent);
        }
    }

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps every other window flag.
        attrs.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    private void initTabViews() {

        unreadMsgText=(TextView)findViewById(R.id.unread_msg_number);
        unreadMineText = (TextView) findViewById(R.id.unread_mine_number);

        // Indexes 0, 1 and 2 match home, order and mine in fragments and in onTabClicked.
        tabIcons =new ImageView[3];
        tabIcons[0]=(ImageView) findViewById(R.id.iv_home);
        tabIcons[1]=(ImageView) findViewById(R.id.iv_order);
        tabIcons[2]=(ImageView) findViewById(R.id.iv_mine);

        tabLabels=new TextView[3];
        tabLabels[0]=(TextView)findViewById(R.id.tv_home);
        tabLabels[1]=(TextView)findViewById(R.id.tv_order);
        tabLabels[2]=(TextView)findViewById(R.id.tv_mine);
    }

    private void initPresenter() {
        presenter =new MainPresenter(this,this);
        checkAppVersion();
        presenter.start();
    }

    private void checkAppVersion() {
        AppConfig config= PreferencesUtils.getObject(AppConfig.class);
        if(config !=null){
            AppConfig.VersionConfig vConfig=config.getVersionConfig();
            updateUrl=vConfig.getUpdateUrl();
            newVersion =vConfig.getLatestVersion().replace(".","");
            String appVersion=PreferencesUtils.getString("appVersion","0").replace(".","");

            Log.i(TAG, "checkAppVersion: newVersion:"+ newVersion +",appVersion:"+appVersion);
            if(newVersion!=appVersion){
                // Compared part by part, so "1.1" is newer than "1.0.0".
                if(StringUtils.compareVersion(vConfig.getLatestVersion(), PreferencesUtils.getString("appVersion","0"))>0){
                    Log.i(TAG, "upDateVer: 显示更新弹窗");
                    // The outcome is recorded in preferences under "has_new_version" either way.
                    PreferencesUtils.putBoolean("has_new_version",true);
                    showUpdateDialog(vConfig.getUpdateMsg(),vConfig.getCompelUpdate());
                }else{
                    PreferencesUtils.putBoolean("has_new_version",false);
                }
            }
        }
    }

    /**
     * The dialog can't be closed with back or an outside tap. "更新" closes it and opens the
     * download dialog, and compelUpdate is stored for that dialog and for installApk.
     */
    private void showUpdateDialog(String updateMsg, int compelUpdate) {
        this.compelUpdate=compelUpdate;
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setMessage(updateMsg);
        builder.setCancelable(false);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        if(compelUpdate==1){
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
     * The progress bar reference is kept for the handler, and the dialog is kept in updateDialog
     * so failure or installApk can dismiss it. The download starts as soon as the dialog is shown.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("正在更新");
        builder.setCancelable(false);
        View progressView=LayoutInflater.from(this).inflate(R.layout.layout_update_progress,null);
        updateProgressBar=(ProgressBar)progressView.findViewById(R.id.update_progress);
        builder.setView(progressView);
        if(compelUpdate==1){
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Stops the loop only on its next pass; no further message is sent and the
                    // partly written file stays on disk.
                    cancelDownload=true;
                }
            });
        }
        updateDialog =builder.show();
        startDownload();
    }

    private void startDownload() {
        new ApkDownloadThread().start();
    }

    /**
     * 下载APK
     */
    private class ApkDownloadThread extends Thread{
        @Override
        public void run() {
            try {
                PermissionUtils.isGranted(Manifest.permission_group.STORAGE);
               // Without mounted external storage, only the failure message is sent and no request
               // is made.
               if(Environment.getExternalStorageState().equals(
                       Environment.MEDIA_MOUNTED)){

                   String sdcard = Environment.getExternalStorageDirectory() +"/";
                   downloadDir = sdcard + "download";
                   URL uri = new URL(updateUrl);
                   HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                   conn.connect();
                   // The content length is the divisor for the progress percentage below.
                   int length = conn.getContentLength();
                   InputStream is = conn.getInputStream();

                   File file = new File(downloadDir);
                   if (!file.exists()) {
                       file.mkdir();
                   }
                   String apkFile = downloadDir+"/"+ ResourceUtils.getString(com.galdalia.dgk.R.string.app_name)+".apk";
                   File ApkFile = new File(apkFile);

                   FileOutputStream outputStream = new FileOutputStream(ApkFile);

                   int count = 0;
                   byte buf[] = new byte[1024];

                   // Reads 1 KB at a time, and progress is bytes read over content length times
                   // 100: 512000 of 1024000 gives 50. A read of 0 or less posts MSG_DOWNLOAD_DONE
                   // and leaves the loop, and the cancel flag is checked after each write.
                   do {
                       int numRead = is.read(buf);
                       count += numRead;
                       downloadProgress = (int) (((float) count / length) * 100);
                       handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                       if (numRead <= 0) {
                           handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                           break;
                       }
                       outputStream.write(buf, 0, numRead);
                   } while (!cancelDownload);
                   outputStream.close();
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


    private void initExtra() {
        handlePushJump();
    }
    @Override
    public void initFragments() {
        homeFragment = HomeFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        orderFragment=OrderFragment.newInstance();

        fragments = new Fragment[] {homeFragment, orderFragment,mineFragment};

        // 默认选中首页
        switchTab(currentTab);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                homeFragment).add(R.id.fragment_container, orderFragment)
                .add(R.id.fragment_container, mineFragment)
                .hide(mineFragment).hide(orderFragment).show(homeFragment).commit();

        hideUnreadMsgCount();
    }

    /**
     * currentTab is the requested tab and must be set before switchTab runs, as onTabClicked does.
     */
    private int currentTab=0;
    /**
     * currentPage is the tab whose fragment is currently shown.
     */
    private int currentPage=0;
    private TextView unreadMsgText;
    private TextView unreadOrderText;
    private TextView unreadMineText;
    @Override
    public void switchTab(int position) {

        if(position!=currentPage){
            FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[currentPage]);
            if (!fragments[currentTab].isAdded()) {
                transaction.add(R.id.fragment_container, fragments[currentTab]);
            }
            transaction.show(fragments[currentTab]).commit();

            tabIcons[currentPage].setSelected(false);
            tabLabels[currentPage].setSelected(false);
            currentPage=position;
        }
        tabIcons[position].setSelected(true);
        tabLabels[position].setSelected(true);
    }

    @Override
    public void hideUnreadMsgCount() {
        unreadMsgText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPresenter(@NonNull MainContract.Presenter presenter) {

    }

    /**
     * Maps each row id to an index from 0 to 2; an unknown id keeps currentTab and just marks that
     * tab again.
     */
    public void onTabClicked(View view) {
        switch (view.getId()){
            case R.id.rl_home:
                currentTab=0;
                if(homeFragment!=null){

                }
                break;
            case R.id.rl_order:
                currentTab=1;
                break;
            case R.id.rl_mine:
                currentTab=2;
                break;

        }
        switchTab(currentTab);
    }

    private int backPressCount=0;
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event){
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The counter is post-incremented. The first press (0) shows a hint and schedules
                // a reset after 3000 ms on a Timer thread, and a second press before the reset (1)
                // exits. Later presses do nothing, and returning true keeps back from closing the
                // activity the default way.
                switch (backPressCount++){
                    case 0:
                        ToastUtils.showShort("再按一次退出程序");
                        Timer timer=new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                backPressCount=0;
                            }
                        },3000);
                        break;
                    case 1:
                        App.getInstance().exitApp();
                        finish();
                        break;
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume runs.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }



}
