/*
 * Runs the profile screen. It shows the masked account name and the verification state, and turns
 * taps on its rows into the progress screen, the verification screen, a business-contact dialog, a
 * logout dialog or a share board. Every tap first checks the stored token and sends users without
 * one to login. State arrives from the presenter through showAccount, from preferences read in
 * initData, and from event-bus messages for login and verification. Logging out clears user info
 * and posts an event that this screen and the finished-orders list both handle.
 */
package app.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PackageUtils;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import app.loan.contract.MineContract;
import hzgo.entry.LoginEvent;
import hzgo.entry.OcrEvent;
import hzgo.entry.response.AppConfig;
import hzgo.presenter.MinePresenter;
import hzgo.ui.activity.LoginActivity;
import hzgo.ui.activity.OrderProgressActivity;
import hzgo.ui.activity.RealNameActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.View {
    private static final String TAG = "MineFragment";
    private MinePresenter presenter;

    private ImageView avatarImage;
    private TextView usernameText;
    private TextView authStateText;
    /**
     * Copy of the stored IsOcr value, read once in initData.
     */
    private int authState;
    private RelativeLayout authLayout;
    private RelativeLayout businessLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout progressLayout;

    /**
     * 新建对象使用newInstance创建，不要直接new
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment mMineFragment = new MineFragment();
        mMineFragment.setArguments(args);
        return mMineFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hz_fragment_mine;
    }

    @Override
    protected void initView() {
        avatarImage = (ImageView) activity.findViewById(R.id.iv_userheader);
        usernameText = (TextView) activity.findViewById(R.id.tv_username);
        authStateText = (TextView) activity.findViewById(R.id.tv_auth_state);
        businessLayout = (RelativeLayout) activity.findViewById(R.id.hz_mine_business);
        progressLayout = (RelativeLayout) activity.findViewById(R.id.hz_mine_progress);
        authLayout = (RelativeLayout) activity.findViewById(R.id.hz_mine_auth);
        logoutLayout = (RelativeLayout) activity.findViewById(R.id.hz_mine_logout);
        shareLayout = (RelativeLayout) activity.findViewById(R.id.mine_shareus);
    }

    @Override
    protected void initData() {
        presenter = new MinePresenter(this, this);
        presenter.start();
        // Only a stored value of 1 changes the label. Any other value leaves the layout's initial
        // text.
        authState = PreferencesUtils.getInt("IsOcr");
        if(authState==1) {
            authStateText.setText("已认证");
        }
    }

    @Override
    protected void initListener() {
        // Registered here and unregistered in onDestroy, which pairs with the two subscriber
        // methods below.
        EventBus.getDefault().register(this);
        businessLayout.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // All six targets share onClick. The username text is among them, so tapping it while
        // logged out leads to login.
        usernameText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The token is checked on every tap before the view id, so no row acts without a login.
        if (TextUtils.isEmpty(PreferencesUtils.getString("token"))) {
            //跳到登录页面
            startActivity(new Intent(activity, LoginActivity.class));
        } else {
            switch (view.getId()) {

                case R.id.mine_shareus:
                    showShareDialog();
                    break;

                case R.id.hz_mine_progress:
                    //进度详情
                    Intent intent = new Intent(activity, OrderProgressActivity.class);
                    startActivity(intent);
                    break;

                //实名认证
                case R.id.hz_mine_auth:
                    Intent authIntent = new Intent(activity, RealNameActivity.class);
                    startActivity(authIntent);
                    break;

                //商务合作
                case R.id.hz_mine_business:
                    //文字选择复制等功能
                    showBusinessDialog();
                    break;

                case R.id.hz_mine_logout:
                    showLogoutDialog();
                    break;
            }
        }

    }

    /**
     * 显示退出登录的提示框
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出登录");
        builder.setMessage("是否确认？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // User info is cleared first. The posted LoginEvent(false) then makes this
                // fragment reset its labels and makes FinishOrderFragment empty its order list.
                App.getInstance().clearUserInfo();
                //通知显示退出登录
                EventBus.getDefault().post(new LoginEvent(false));
                usernameText.setText("点击登录");
                authStateText.setText("未认证");
            }
        });
        // A null listener on the negative button just closes the dialog.
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * 显示分享dialog
     */
    private void showShareDialog() {
        AppConfig appConfig = PreferencesUtils.getObject(AppConfig.class);
        // Without a stored AppConfig the tap does nothing.
        if(appConfig!=null){
            AppConfig.SharaConfig config = appConfig.getSharaConfig();
            // The link card takes its logo, URL, title and description from the stored share
            // config.
            UMImage thumb = new UMImage(activity, config.getAppShareLogo());
            UMWeb weburl = new UMWeb(config.getAppShareUrl());
            weburl.setTitle(config.getAppSharaTitle());
            weburl.setThumb(thumb);
            weburl.setDescription(config.getAppShareContent());

            // The board hides its page indicator and uses a white background. It then opens
            // offering three share targets, and outcomes go to shareListener, which only logs
            // them.
            ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
            shareBoardConfig.setIndicatorVisibility(false);
            shareBoardConfig.setShareboardBackgroundColor(Color.WHITE);

            //分享，在微信、朋友圈、qq
            new ShareAction(activity).withMedia(weburl)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                    .setCallback(shareListener)
                    .open(shareBoardConfig);
        }
    }

    /**
     * 显示商务合作的对话框
     */
    private void showBusinessDialog() {
        //复制到粘贴板
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the context saved in BaseFragment.onAttach. The copied address is the same one
		// shown in the dialog message.
		cmb.setText("cooperate@corp.example");

		//创建带颜色的标题和内容文本
		SpannableString titleText = new SpannableString("商务合作");
		titleText.setSpan(new ForegroundColorSpan(Color.parseColor("#0093e9")), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableString messageText = new SpannableString("cooperate@corp.example\r\n邮箱文本已复制到粘贴板");
		// The address is 22 characters long, so the grey span starts at the line break and colors
		// only the notice text after it.
		messageText.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), 22, messageText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //显示商务合作邮箱
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleText);
        builder.setMessage(messageText);
        builder.show();

    }

    /**
     * Callbacks from the share board. Results, errors and cancels are only logged, and start does
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i(TAG, "onResult: 分享成功了");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.i(TAG, "onError: 分享失败了");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "onCancel: 分享取消了");
        }
    };

    /**
     * 打开qq
     * @param key 分配的key
     */
    public boolean openQqQrCode(String key) {
        // Starts false and becomes true only if startActivity returns without throwing. When no
        // app handles the link, the exception is caught, a toast is shown and false is returned.
        boolean result = false;
        Intent intent = new Intent();
        // The key is appended as-is to the end of the fixed link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            result = true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showShort("未安装QQ或安装的版本不支持");
        }
        return result;
    }

    /**
     * 打开QQ聊天界面
     */
    private void openQqChat() {
        // The package is checked first, so the chat link is started only when that app is
        // installed. Otherwise a toast is shown.
        if (PackageUtils.isInstalled("com.tencent.mobileqq")) {
            Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789" + "&version=1"));
            startActivity(qq);
        } else {
            ToastUtils.showShort("您未安装QQ应用");
        }
    }

    @Override
    public void setPresenter(@NonNull MineContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void showAccount(String accounts, String avatarUrl) {
        String account = "";
        if (!TextUtils.isEmpty(accounts)) {
            // Keeps characters 0 to 2 and everything from index 7 on, with four asterisks in
            // between. For example, abcdefghijk becomes abc****hijk. The second substring needs at
            // least seven characters. An empty or null value shows the login prompt instead.
            account = accounts.substring(0, 3) + "****" + accounts.substring(7, accounts.length());
        }else{
            account = "点击登录";
        }
        usernameText.setText(account);

    }

    @Override
    public void showUnreadMsgCount(int unread) {
        // The count is only persisted here, under UnreadMsgCount.
        PreferencesUtils.putInt("UnreadMsgCount",unread);
        int count = PreferencesUtils.getInt("UnreadMsgCount");
    }

    /**
     * 显示登录成功之后的用户名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        Log.i(TAG, "onMessageEvent: 登录的消息");
        if (event != null) {
            // On login the account comes from preferences rather than from the event, so the
            // display follows the stored account value.
            if (event.isLogin) {
                //获取登录信息
                String accounts = PreferencesUtils.getString("account");
                String account = "";
                if (!TextUtils.isEmpty(accounts)) {
                    // Same masking as showAccount. A logged-in user with no stored account shows
                    // the success text instead of the login prompt.
                    account = accounts.substring(0, 3) + "****" + accounts.substring(7, accounts.length());
                } else {
                    account = "登录成功";
                }

                usernameText.setText(account);
            } else {
                // On logout both labels are reset, matching what showLogoutDialog sets directly.
                usernameText.setText("点击登录");
                authStateText.setText("未认证");
            }
        }
    }

    /**
     * 实名认证消息，显示已实名认证
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OcrEvent event) {
        Log.i(TAG, "onMessageEvent: 认证的消息");
        if (event != null) {
            // Only isOcr 1 changes the label. Other values leave whatever is shown, so this event
            // never marks a user unverified.
            if (event.isOcr==1) {
                authStateText.setText("已认证");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: 我的");

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
