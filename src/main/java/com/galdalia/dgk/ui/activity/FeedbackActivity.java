/*
 * Collects a feedback text and an optional contact, checks that the text is not blank, and hands
 * both to FeedbackPresenter, which reports back through onSubmitSuccess. The presenter is created
 * in initData with this activity as its view, so the widgets its callbacks touch must already have
 * been found in initViews. A shared TextWatcher keeps a character counter current. One touch
 * listener serves both the blank content area and the feedback box, hiding the soft keyboard or
 * scrolling the form. Resume and pause report page start and end to the analytics agent under a
 * fixed page name.
 */
package com.galdalia.dgk.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.FeedbackContract;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.presenter.FeedbackPresenter;
import com.galdalia.common.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 *
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, FeedbackContract.View {
    private static final String TAG = "FeedbackActivity";
    //ui
    private EditText contentEdit;
    private EditText contactEdit;
    private Button submitButton;
    private TextView lengthText;
    private TextView titleText;
    private ImageView backButton;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    //presenter
    private FeedbackPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        // titlebar
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("意见反馈");
        // contents
        contentLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        scrollView = (ScrollView) findViewById(R.id.feedback_scroll);
        contentEdit = (EditText) findViewById(R.id.et_feedback);
        lengthText = (TextView) findViewById(R.id.tv_et_length);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        submitButton = (Button) findViewById(R.id.btn_submit_feedback);
    }

    @Override
    protected void initData() {
            presenter = new FeedbackPresenter(this, this);
            presenter.start();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        contentEdit.setOnTouchListener(this);
        contentEdit.addTextChangedListener(textWatcher);
        contentLayout.setOnTouchListener(this);
    }

    @Override
    public void setPresenter(@NonNull FeedbackContract.Presenter presenter) {}

    /**
     * Rewrites the counter from the full current text on every edit, so pasted or deleted blocks
     * are counted correctly; for example, 15 characters show "15/200".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            lengthText.setText(text.length() + "/200");
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit_feedback:
                submitFeedback();
                break;
            default:break;
        }
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback() {
        // Both fields are trimmed, so input of only spaces counts as empty; the contact may be
        // empty and is still passed on.
        String info = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            ToastUtils.showToast("您还没有填写建议内容");
        }else {
            presenter.submitFeedback(info, contact);
        }
    }

    /**
     * 触摸空白处隐藏软键盘，触摸输入框时滚动到底部
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.ll_feedback:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Returning the hide result means the touch is consumed only when the hide request
                // took effect.
                return imm.hideSoftInputFromWindow(FeedbackActivity.this.getCurrentFocus().getWindowToken(), 0);
            case R.id.et_feedback:
                // The scroll waits 100 ms so the keyboard can open and the layout can resize
                // first; scrolling at once would use the old height.
                App.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 100);
                break;
        }
        // False leaves the event to the view itself, so the edit box still takes focus and places
        // the cursor.
        return false;
    }

    @Override
    public void onSubmitSuccess() {
        // The success dialog closes the screen only when its button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
        builder.setTitle("提交成功");
        builder.setMessage("谢谢您的反馈!");
        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }


    /** 使用友盟统计页面跳转时常 */
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end must pair up across resume and pause so the time spent on this page
        // is measured.
        MobclickAgent.onPageStart("意见反馈页");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈页");
        MobclickAgent.onPause(this);
    }
}
