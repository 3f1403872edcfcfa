/*
 * Shows the personal center screen and acts as the view for MinePresenter. initView finds the rows
 * through the host activity. initData starts the presenter, which calls back showAccount and
 * showUnreadMsgCount, and hides the new-version badge unless a stored flag is set. initListener
 * registers this fragment as the click listener for the menu rows, and onClick routes each row to
 * an activity, the share board or the business-contact dialog. Sharing and the dialog read their
 * content from stored configuration and fixed strings.
 */
package com.galdalia.dgk.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.MineContract;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.presenter.MinePresenter;
import com.galdalia.dgk.ui.activity.FAQActivity;
import com.galdalia.dgk.ui.activity.FeedbackActivity;
import com.galdalia.dgk.ui.activity.MyMsgActivity;
import com.galdalia.dgk.ui.activity.SettingActivity;
import com.galdalia.common.util.ActivityUtils;
import com.galdalia.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 个人中心页面
 *
 */

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.View {
    /**
     * Log tag for resume and share-result logging.
     */
    private static final String TAG = "MineFragment";

    /**
     * Arguments are an empty Bundle; none are read.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView avatarImage;  //个人头像
    private TextView usernameText;  //个人用户名
    private LinearLayout userInfoLayout;
    private RelativeLayout loanCreditLayout;
    private RelativeLayout msgLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout faqLayout;
    private RelativeLayout businessLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout shareLayout;
    /**
     * Filled by showUnreadMsgCount.
     */
    private TextView unreadMsgText;
    /**
     * Hidden in initData when the has_new_version preference is false.
     */
    private TextView newVersionText;

    private MinePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Views are found through the host activity, so these IDs must resolve there.
        avatarImage = (ImageView)activity.findViewById(R.id.iv_userheader);
        usernameText = (TextView)activity.findViewById(R.id.tv_username);
        userInfoLayout = (LinearLayout)activity.findViewById(R.id.ll_userinfo);
        loanCreditLayout = (RelativeLayout)activity.findViewById(R.id.mine_loancredit);
        msgLayout = (RelativeLayout)activity.findViewById(R.id.mine_msg);
        feedbackLayout = (RelativeLayout)activity.findViewById(R.id.mine_feedback);
        faqLayout = (RelativeLayout)activity.findViewById(R.id.mine_faq);
        businessLayout = (RelativeLayout)activity.findViewById(R.id.mine_business);
        settingLayout = (RelativeLayout)activity.findViewById(R.id.mine_setting);
        shareLayout = (RelativeLayout)activity.findViewById(R.id.mine_shareus);
        unreadMsgText = (TextView)activity.findViewById(R.id.tv_unreadmsgcount);
        newVersionText = (TextView)activity.findViewById(R.id.tv_hasnewversion);
    }

    @Override
    protected void initData() {
        // Presenter callbacks such as showAccount and showUnreadMsgCount write to views, so
        // initView must already have run.
        presenter = new MinePresenter(this,this);
        // start may call showAccount and showUnreadMsgCount, which write to views found in
        // initView.
        presenter.start();

        //如果没有新版本,隐藏掉新版本提示
        if(!PreferencesUtils.getBoolean("has_new_version"))
            newVersionText.setVisibility(View.GONE);
    }

    /**
     * The avatar and user-info views get no listener here, so only these seven rows route taps to
     * onClick.
     */
    @Override
    protected void initListener() {
        loanCreditLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows without a case here fall through with no action.
        switch (v.getId()) {
            case R.id.mine_msg:
                //我的消息
                startActivity(new Intent(activity, MyMsgActivity.class));
                break;
            case R.id.mine_shareus:
                //分享app
                shareApp();
                break;
            case R.id.mine_feedback:
                //意见反馈
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.mine_faq:
                //常见问题
                startActivity(new Intent(activity, FAQActivity.class));
                break;
            case R.id.mine_business:
                //商务合作
                showBusinessDialog();
                break;
            case R.id.mine_setting:
                //进入设置页面
                startActivity(new Intent(activity, SettingActivity.class));
                break;
        }
    }

    /**
     * Share callbacks only log the outcome; the user gets no on-screen feedback.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.i(TAG, "onResult: 分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i(TAG, "onError: 分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.i(TAG, "onCancel: 分享取消了");
        }
    };

    private void shareApp() {
        //分享我们的手机app
        AppConfig appConfig = PreferencesUtils.getObject(AppConfig.class);
        if (appConfig != null) {
            AppConfig.SharaConfig sharaConfig = appConfig.getSharaConfig();

            UMImage imgLogo = new UMImage(activity, sharaConfig.getAppShareLogo());    //分享的缩略图
            UMWeb web = new UMWeb(sharaConfig.getAppShareUrl());    //分享的目标地址
            web.setTitle(sharaConfig.getAppSharaTitle());       //分享标题
            web.setThumb(imgLogo);      //分享图标
            web.setDescription(sharaConfig.getAppShareContent());   //分享描述
            //直接调出面板分享，自己全部定义
            ShareBoardConfig config = new ShareBoardConfig();
            config.setIndicatorVisibility(false);   //是否显示底部的小圆点
            config.setShareboardBackgroundColor(Color.WHITE);   //更改面板背景为白色
            new ShareAction(activity).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).setCallback(shareListener).open(config);
        }
    }

    /**
     * 商务合作显示dialog
     */
    private void showBusinessDialog(){
        String email = "cooperation@co.example";
        // The email text is copied to the clipboard before the dialog appears, which matches what
        // the message tells the user.
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(email); // 复制
        String txt = "商务合作";
        SpannableString text = new SpannableString(txt);
        // The whole title is tinted with one colour.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#fb814d")), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        String txt2 = "cooperation@co.example\r\n邮箱文本已复制到粘贴板";
        SpannableString text2 = new SpannableString(txt2);
        // The email text before "\r\n" is 22 characters long, so the grey span starts at the line
        // break and covers only the note on the second line.
        text2.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), 22, text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The dialog has no buttons and is dismissed with the default cancel behaviour.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(text);
        builder.setMessage(text2);
        builder.show();
    }

    /****************
     *
     * 发起添加群流程，传入群的key即可发起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/

    public boolean openQqScan(String key) {
        Intent intent = new Intent();

        // The key is appended after an already percent-encoded URL, so it is passed through
        // without further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Success means only that startActivity did not throw; any exception, such as no app
            // handling the scheme, gives a toast and false.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtils.showToast("未安装QQ或安装的版本不支持");
            return false;
        }
    }

    /**
     * 联系QQ
     */
    private void contactQq(){
        // Opens a chat through a QQ URI scheme, after first checking that the QQ package is
        // installed rather than catching a launch failure.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789" + "&version=1";

        if (ActivityUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            ToastUtils.showToast("您未安装QQ应用");
        }
    }

    /**
     * Ignored; the presenter is created in initData.
     */
    @Override
    public void setPresenter(@NonNull MineContract.Presenter presenter) {

    }

    /**
     * Empty; this screen has no welcome or navigation step of its own.
     */
    @Override
    public void showWelcome() {

    }

    @Override
    public void navigateNext() {

    }

    @Override
    public void showAccount(String phoneNumber,String avatarUrl) {
        // phoneNumber must be non-null and at least 7 characters long. Characters 3 to 6 are
        // masked, so "13812345678" becomes "138****5678".
        String maskedPhone = phoneNumber.substring(0,3) + "****" + phoneNumber.substring(7,phoneNumber.length());
        usernameText.setText(maskedPhone);
    }

    @Override
    public void showUnreadMsgCount(int count) {
        // The count is saved under UnreadMsgCount and read back, so the label shows the stored
        // value.
        PreferencesUtils.putInt("UnreadMsgCount",count);
        int unreadCount = PreferencesUtils.getInt("UnreadMsgCount");
        unreadMsgText.setText("未读消息"+unreadCount+"条");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume: 我的");
        // Page tracking start; onPause ends the same page name, so the strings must match.
        MobclickAgent.onPageStart("个人中心分页");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("个人中心分页");
    }
}
