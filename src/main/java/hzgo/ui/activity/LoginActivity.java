/*
 * Signs a user in with a phone number plus either a password or an SMS code. The passwordLogin
 * flag, flipped by switchLoginView, decides which: while it is true the code button is shown and
 * the login button runs submitCodeLogin, and while it is false it runs submitPasswordLogin.
 * Getting a code goes from requestVerifyCode to presenter.sendCode, then to showSendCodeResult,
 * which starts a 60-second countdown or re-enables the button. The number used is kept in
 * phoneNumber and must match at code login. On success a LoginEvent is posted and the page closes,
 * and a layout listener scrolls the form down while the soft keyboard is open.
 */
package hzgo.ui.activity;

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
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.net.utils.ToastUtils;

import app.loan.contract.LoginContract;
import hzgo.entry.LoginEvent;
import hzgo.presenter.LoginPresenter;
import app.util.IdCardUtils;
import app.util.ResourceUtils;
import hzgo.widget.NonFocusingScrollView;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener
        , LoginContract.View {
    private static final String TAG="LoginActivity";
    private EditText phoneInput,codeInput;
    private ImageView backView;
    private ProgressBar progressBar;
    private Button loginButton,getCodeButton;
    private LoginPresenter presenter;
    /**
     * Shared state: prefilled from the stored "OldAccount" value in initData, overwritten by
     * requestVerifyCode, and compared against the typed phone in submitCodeLogin.
     */
    private String phoneNumber;
    private TextView serviceDealView, switchLoginView;
    private String serviceDealTitle;
    private NonFocusingScrollView scrollView;
    private LinearLayout loginLayout;
    /**
     * Starts false, so the first tap on the login button runs submitPasswordLogin.
     */
    private boolean passwordLogin=false;
    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_login;
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        loginButton = (Button) findViewById(R.id.btn_login);
        getCodeButton = (Button) findViewById(R.id.btn_vcode);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_vcode);
        scrollView = (NonFocusingScrollView) findViewById(R.id.scrollview_login);
        loginLayout = (LinearLayout) findViewById(R.id.ll_login);
        serviceDealView = (TextView) findViewById(R.id.tv_service_deal);

        switchLoginView=(TextView)findViewById(R.id.tv_change_vcodelogin);
    }

    @Override
    protected void initData() {
        phoneNumber = PreferencesUtils.getString("OldAccount");
        if (!TextUtils.isEmpty(phoneNumber)) phoneInput.setText(phoneNumber);
        presenter = new LoginPresenter(this, this);

        // The app name wrapped in 《》 plus the agreement label. The same string is later passed as
        // WebPageTitle.
        serviceDealTitle = "《" + ResourceUtils.getString(com.galdalia.dgk.R.string.app_name) + "服务协议》";
        serviceDealView.setText(serviceDealTitle);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        serviceDealView.setOnClickListener(this);
        switchLoginView.setOnClickListener(this);

        loginLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of the area that is still visible.
                        loginLayout.getWindowVisibleDisplayFrame(r);
                        // Root height minus the visible bottom. With a root of 2000 px and a
                        // visible bottom at 1200, the difference is 800, above the 15% mark of
                        // 300, so the keyboard counts as open.
                        int heightDiff = loginLayout.getRootView().getHeight() - r.bottom;

                        if (heightDiff > loginLayout.getRootView().getHeight() * 0.15) {//  keyboard is opened
                            // A new Handler on the current thread posts the scroll 100 ms later
                            // rather than running it inside this layout callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            }, 100);
                        } else {//  keyboard is closed
                            // With the keyboard closed, any bottom padding on the form is cleared.
                            loginLayout.setPadding(0, 0, 0, 0);
                        }
                    }
                });
    }


    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCodeSent() {
        ToastUtils.showShort("获取验证码成功");
    }

    @Override
    public void showLoginSuccess() {
        EventBus.getDefault().post(new LoginEvent(true));
        finish();
    }

    @Override
    public void showSendCodeResult(boolean status) {
        if (status) {
            ToastUtils.showShort("获取验证码成功");
            // The countdown field is initialised when the activity object is built, so it exists
            // before any presenter callback.
            countDownTimer.start();
        } else {
            // On failure the button is re-enabled and recoloured. Its text was never changed,
            // since the countdown did not start.
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(ResourceUtils.getColor(R.color.hz_main_color));
        }
    }


    @Override
    public void setPresenter(@NonNull LoginContract.Presenter presenter) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_vcode:
                requestVerifyCode();
                break;
            case R.id.btn_login:
                // A true flag sends the tap to the code login, a false one to the password login.
                if (passwordLogin){
                    submitCodeLogin();
                }else {
                    submitPasswordLogin();
                }
                break;
            case R.id.tv_service_deal:
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("WebPageTitle", serviceDealTitle);
                intent.putExtra("WebPageUrl", "https://static.provider.example/term/service_term.html");
                startActivity(intent);
                break;
            case R.id.tv_change_vcodelogin:
                if (passwordLogin){
                    getCodeButton.setVisibility(View.GONE);
                    switchLoginView.setText("切换验证码登录");
                    codeInput.setHint("请输入6-20位密码");
                    passwordLogin=false;
                }else {
                    getCodeButton.setVisibility(View.VISIBLE);
                    switchLoginView.setText("切换账号密码登录");
                    codeInput.setHint("请输入验证码");
                    passwordLogin=true;
                }

                break;
        }
    }


    private void submitPasswordLogin(){
        String phone=phoneInput.getText().toString().trim();
        String password=codeInput.getText().toString().trim();
        // Checks run in order: both fields filled, a password of at least 6 characters, then a
        // valid phone number via IdCardUtils.isPhoneNumber.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password))
            ToastUtils.showShort("请输入完整信息");
        else if (password.length()<6){
            ToastUtils.showShort("密码长度有误");
        } else if (IdCardUtils.isPhoneNumber(phone)) {
            presenter.loginWithPassword(phone,password);
        }else {
            ToastUtils.showShort("请输入正确手机号");
        }
    }

    private void submitCodeLogin() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code))
            ToastUtils.showShort("请输入完整信息");
        else if (!phoneNumber.equals(phone))
            ToastUtils.showShort("手机号不一致,重新获取验证码");
            else if (IdCardUtils.matches("\\d{4}", code)) {
            presenter.login(phone, code);
        } else
            ToastUtils.showShort("请输入正确验证码");
    }


    private void requestVerifyCode() {
        phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) ToastUtils.showShort("请输入手机号");
        else if (IdCardUtils.isPhoneNumber(phoneNumber)) {
            // Stays disabled until the presenter reports back through showSendCodeResult, which
            // either runs the countdown or re-enables the button.
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(ResourceUtils.getColor(R.color.gray_color));
            presenter.sendCode(phoneNumber);
        } else
            ToastUtils.showShort("请输入正确手机号");
    }

    /**
     * Runs 60 s with a 1 s tick. It is started only from showSendCodeResult and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45600 ms left shows "45秒".
            getCodeButton.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the button's enabled state, colour and label, which requestVerifyCode and
            // the ticks changed.
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(ResourceUtils.getColor(R.color.hz_main_color));
            getCodeButton.setText("获取验证码");
        }
    };


    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on this closed screen's views.
        countDownTimer.cancel();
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
