/*
 * Logs a user in with a phone number and an SMS code, using a presenter that sends the code and
 * performs the login. requestVcode records the phone in savedPhone, greys out the code button and
 * asks for an SMS. The presenter's answer arrives in showSendCodeResult, which either starts the
 * 60-second countdown or re-enables the button. doLogin proceeds only when the typed phone still
 * equals savedPhone, which starts as the last account stored in preferences. A successful login is
 * broadcast on EventBus and the screen closes, while a layout listener scrolls the form to the
 * bottom whenever the soft keyboard takes up the screen.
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

import app.loan.contract.LoginPwdContract;
import hzgo.entry.LoginEvent;
import hzgo.entry.response.AppConfig;
import hzgo.widget.NonFocusingScrollView;
import app.util.IdCardUtils;
import app.util.ResourceUtils;
import hzgo.presenter.LoginPwdPresenter;

import org.greenrobot.eventbus.EventBus;

public class LoginPwdActivity extends BaseActivity implements View.OnClickListener ,LoginPwdContract.View{
    private static final String TAG = LoginPwdActivity.class.getSimpleName();
    private ImageView backImage;
    private EditText phoneEdit;
    private EditText vcodeEdit;
    private Button vcodeButton;
    private Button loginButton;
    private LoginPwdPresenter loginPresenter;
    /**
     * Holds the phone the code was last requested for, or the stored "OldAccount" value before any
     * request; doLogin rejects any other number.
     */
    private String savedPhone;
    private String serviceTitle;
    private TextView serviceDealText;
    private NonFocusingScrollView scrollView;
    private ProgressBar progressBar;

    private LinearLayout loginLayout;


    /**
     * Runs for 60 seconds in 1-second ticks, and integer division turns 59999 ms into "59秒".
     * onFinish undoes the disabled, grey state that requestVcode set.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            vcodeButton.setText(millisUntilFinished/1000+"秒");
        }
        @Override
        public void onFinish() {
            vcodeButton.setEnabled(true);
            vcodeButton.setTextColor(ResourceUtils.getColor(R.color.hz_main_color));
            vcodeButton.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // The countdown would otherwise keep ticking on this closed screen's views.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_loginpwd;
    }

    @Override
    protected void initViews() {
        backImage=(ImageView) findViewById(R.id.iv_back);
        loginButton=(Button)findViewById(R.id.btn_login);
        vcodeButton=(Button)findViewById(R.id.btn_vcode);
        phoneEdit=(EditText)findViewById(R.id.et_phone);
        vcodeEdit=(EditText)findViewById(R.id.et_vcode);
        scrollView=(NonFocusingScrollView) findViewById(R.id.scrollview_login);
        loginLayout=(LinearLayout)findViewById(R.id.ll_login);
        serviceDealText=(TextView)findViewById(R.id.tv_service_deal);
    }

    @Override
    protected void initData() {
        // Pre-fills the phone field and seeds savedPhone, so a returning user can log in with a
        // code already sent to that same number.
        savedPhone= PreferencesUtils.getString("OldAccount");
        if(!TextUtils.isEmpty(savedPhone)){
            phoneEdit.setText(savedPhone);
        }
        loginPresenter=new LoginPwdPresenter(this,this);
        // Kept in a field because tapping the agreement link reuses it as the web page title.
        serviceTitle="《"+ResourceUtils.getString(com.galdalia.dgk.R.string.app_name)+"服务协议》";
        serviceDealText.setText(serviceTitle);
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        serviceDealText.setOnClickListener(this);
        // Fires on every layout pass, so the keyboard check below runs again each time the window
        // resizes.
        loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                loginLayout.getWindowVisibleDisplayFrame(r);
                //获得屏幕高度
                int screenHeight = loginLayout.getRootView().getHeight();
                //判断软键盘是否弹出
                int heightDifference = screenHeight - r.bottom;
                // The keyboard counts as open when the strip below the visible frame is more than
                // 15% of the root height. With a root of 2000 px and a frame bottom of 1200, 800 >
                // 300, so the form scrolls.
                if (heightDifference > screenHeight*0.15) {
                    // Scrolls to the bottom 100 ms later, after the current layout pass has
                    // finished.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN); //滚动到底部面
                        }
                    },100);

                }else {
                    loginLayout.setPadding(0,0,0,0);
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
        // Screens listening for LoginEvent learn of the login before this one closes.
        EventBus.getDefault().post(new LoginEvent(true));

        finish();
    }

    @Override
    public void showSendCodeResult(boolean activeState) {
        if(activeState){
            ToastUtils.showShort("获取验证码成功");
            countDownTimer.start();

        }else{
            vcodeButton.setEnabled(true);
            vcodeButton.setTextColor(ResourceUtils.getColor(R.color.hz_main_color));
        }
    }

    /**
     * The presenter is built directly in initData, so the one passed here is not kept.
     */
    @Override
    public void setPresenter(@NonNull LoginPwdContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_vcode:
                requestVcode();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_service_deal:

                // The agreement address comes from the cached AppConfig; when none is cached the
                // tap does nothing.
                AppConfig config= PreferencesUtils.getObject(AppConfig.class);
                if(config!=null){
                    String serviceUrl=config.getServiceTeams();
                    Intent intent=new Intent(this,WebPageActivity.class);
                    intent.putExtra("WebPageTitle",serviceTitle);
                    intent.putExtra("WebPageUrl",serviceUrl);
                    startActivity(intent);
                }
                break;
        }
    }

    private void doLogin() {
        String phoneString= phoneEdit.getText().toString().trim();
        String vcodeString=vcodeEdit.getText().toString().trim();

        // An empty phone or code only shows a hint and sends nothing.
        if(!TextUtils.isEmpty(phoneString)&&!TextUtils.isEmpty(vcodeString)){
            if(!phoneString.equals(savedPhone)){
                ToastUtils.showShort("手机号不一致,重新获取验证码");
                return;
            }
            // The code must fit the four-digit pattern before the presenter is called.
            if(IdCardUtils.matches("\\d{4}",vcodeString)){
                loginPresenter.login(phoneString,vcodeString);
            }else{
                ToastUtils.showShort("请输入正确验证码");
            }
        }else{
            ToastUtils.showShort("请输入完整信息");
        }
    }

    private void requestVcode() {
        // Stored before validation, so even a rejected number replaces the one doLogin compares
        // against.
        savedPhone= phoneEdit.getText().toString().trim();
        if(TextUtils.isEmpty(savedPhone)){
            ToastUtils.showShort("请输入手机号");
        }else{
            if(IdCardUtils.isPhoneNumber(savedPhone)){
                // The button is disabled before the request so repeated taps send no more SMS;
                // showSendCodeResult on failure or the countdown's onFinish enables it again.
                vcodeButton.setEnabled(false);
                vcodeButton.setTextColor(ResourceUtils.getColor(R.color.gray_color));
                loginPresenter.sendSms(savedPhone);
            }else{
                ToastUtils.showShort("请输入正确手机号");
            }
        }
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
