/*
 * Logs the user in with a phone number and a four-digit code requested for that number through
 * LoginPresenter. requestVCode checks the number, disables the code button and asks the presenter
 * to send a code. showSendCodeResult then either starts a 60-second countdown or re-enables the
 * button. login checks that the typed number still matches the one the code was requested for
 * before calling the presenter, and showLoginSuccess routes by the stored Certified flag. A layout
 * listener scrolls the form to the bottom while the soft keyboard is open.
 */
package com.galdalia.dgk.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.LoginContract;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.presenter.LoginPresenter;
import com.galdalia.common.util.RegexUtil;
import com.galdalia.common.util.ResUtils;
import com.galdalia.common.util.ToastUtils;
import hzgo.widget.NonFocusingScrollView;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 *
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.View {
    private static final String TAG = "LoginActivity";
    //ui
    private Button loginButton;
    private TextView dealText;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button vcodeButton;
    private ImageView backButton;
    private ProgressBar progressBar;
    private NonFocusingScrollView scrollView;
    private LinearLayout layout;
    // data
    private LoginPresenter presenter;
    /**
     * The number the last code was requested for, or the saved account at start; login compares
     * the typed number against it.
     */
    private String phone;
    private String agreementTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        loginButton = (Button) findViewById(R.id.btn_login);
        vcodeButton = (Button) findViewById(R.id.btn_vcode);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_vcode);
        scrollView = (NonFocusingScrollView) findViewById(R.id.scrollview_login);//禁焦点滚动
        layout = (LinearLayout) findViewById(R.id.ll_login);
        dealText = (TextView) findViewById(R.id.tv_service_deal);
    }

    @Override
    protected void initData() {
        // Prefills the number saved under "account", which also seeds the value that login
        // compares against.
        phone = PreferencesUtils.getString("account");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        presenter = new LoginPresenter(this, this);
        // Built once so that the link label and the web page title match.
        agreementTitle = "《" + ResUtils.getString(R.string.app_name) + "服务协议》";
        dealText.setText(agreementTitle);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        dealText.setOnClickListener(this);
        // 软键盘弹出时滚动到底部
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                layout.getWindowVisibleDisplayFrame(r);
                // The gap between the root view and the visible frame approximates the keyboard
                // height. For example, a 1920 px root with a visible bottom of 1100 gives 820,
                // above the 288 px threshold, so the form is scrolled.
                int heightDiff = layout.getRootView().getHeight() - r.bottom;
                if (heightDiff > layout.getRootView().getHeight() * 0.15) {
                    // The 100 ms delay lets the resized layout settle before scrolling.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                } else {
                    layout.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void setPresenter(@NonNull LoginContract.Presenter presenter) { }

    @Override
    public void showLoading() {}
    /** 验证码发送成功 */
    @Override
    public void showCodeSent() {
        ToastUtils.showToast("获取验证码成功");
    }
    /** 登录成功后按认证状态跳转 */
    @Override
    public void showLoginSuccess() {
        // Certified is stored as true by the home screen when a logged-in user goes on, so
        // returning users go straight to MainActivity.
        boolean certified = PreferencesUtils.getBoolean("Certified"); //获取认证状态
        Intent intent = new Intent();
        if (certified) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, FirstMainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the login screen from the back stack.
        finish();
    }
    /** 验证码请求结果: 成功则开始倒计时, 失败则恢复验证码按钮 */
    @Override
    public void showSendCodeResult(boolean b) {
        // On success the countdown keeps the button disabled; on failure the button is restored at
        // once so the user can retry.
        if (b) {
            ToastUtils.showToast("获取验证码成功");
            countDownTimer.start();
        }else {
            vcodeButton.setEnabled(true);
            vcodeButton.setTextColor(ResUtils.getColor(R.color.main_color));
        }
    }
    /** 隐藏加载 */
    @Override
    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_vcode:
                requestVCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_service_deal:
                // The agreement link opens only when a saved AppConfig exists; otherwise the tap
                // does nothing.
                AppConfig appConfig = PreferencesUtils.getObject(AppConfig.class);
                if (appConfig != null) {
                    String url = appConfig.getServiceTeams();
                    Intent intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("WebPageTitle", agreementTitle);
                    intent.putExtra("WebPageUrl", url);
                    startActivity(intent);
                }
                break;
            default: break;
        }
    }

    /** 登录 */
    private void login() {
        String phoneInput = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Checks run in order, and only the first one that fails is reported.
        if (TextUtils.isEmpty(phoneInput) || TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入完整信息");
        }
        else if (!phone.equals(phoneInput)) {
            ToastUtils.showToast("手机号不一致,重新获取验证码");
        }
        else if (!RegexUtil.matches("\\d{4}", code)) {
            ToastUtils.showToast("请输入正确验证码");
        }else {
            presenter.login(phoneInput, code);
        }
    }

    /** 请求验证码 */
    private void requestVCode() {
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
        }
        else if (!RegexUtil.isMobile(phone)) {
            ToastUtils.showToast("请输入正确手机号");
        }else{
            // The button is disabled before the request so repeated taps cannot send several
            // codes; showSendCodeResult re-enables it on failure.
            vcodeButton.setEnabled(false);
            vcodeButton.setTextColor(ResUtils.getColor(R.color.gray_color));
            presenter.sendCode(phone);
        }
    }

    /**
     * 清除缓存信息
     */
    private void clearSession() {
        // Resets the session by writing an empty token, an empty ucode and a zero uid, rather than
        // removing the keys.
        PreferencesUtils.putString("token", "");
        PreferencesUtils.putString("ucode", "");
        PreferencesUtils.putInt("uid", 0);
    }

    /** 验证码倒计时 */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated; 59500 ms shows 59 followed by the seconds unit.
            vcodeButton.setText(millisUntilFinished/1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the button and its original label once the 60 seconds have run out.
            vcodeButton.setEnabled(true);
            vcodeButton.setTextColor(ResUtils.getColor(R.color.main_color));
            vcodeButton.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on this closed screen's views.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /** 页面统计 */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end must pair up across resume and pause so the time spent on this page
        // is measured.
        MobclickAgent.onPageStart("登录页");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录页");
        MobclickAgent.onPause(this);
    }
}
