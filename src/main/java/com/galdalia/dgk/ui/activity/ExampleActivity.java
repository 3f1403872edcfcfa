/*
 * A minimal screen built on BaseActivity's hooks: it sets the layout, shows a back arrow and
 * title, creates and starts ExamplePresenter with itself as the view, closes on the back arrow,
 * and reports page views to Umeng on resume and pause.
 */
package com.galdalia.dgk.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.ExampleContract;
import com.galdalia.dgk.presenter.ExamplePresenter;
import com.umeng.analytics.MobclickAgent;

public class ExampleActivity extends BaseActivity implements View.OnClickListener, ExampleContract.View {

    private ImageView backButton;
    private TextView titleView;

    private ExamplePresenter examplePresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_example;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("示例");
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as both context and view. setPresenter below does not
        // store anything, so this field is the only reference.
        examplePresenter = new ExamplePresenter(this, this);
        examplePresenter.start();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull ExampleContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟页面统计开统计
        MobclickAgent.onPageStart("示例页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计结束统计
        MobclickAgent.onPageEnd("示例页");
        MobclickAgent.onPause(this);
    }
}
