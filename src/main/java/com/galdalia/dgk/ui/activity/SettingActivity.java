/*
 * Settings screen with a back button, an About row and a logout button; its presenter starts in
 * initData. The new-version tag stays visible only when MainActivity's version check has stored
 * has_new_version as true. Logout asks for confirmation first, then calls the app's
 * restart-to-main routine.
 */
package com.galdalia.dgk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.contract.SettingContract;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.presenter.SettingPresenter;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener,SettingContract.View {
    private ImageView backButton;
    private TextView titleText;
    private RelativeLayout aboutRow;
    private Button logoutButton;
    private SettingPresenter presenter;
    private TextView newVersionTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText("设置");
        aboutRow = (RelativeLayout) findViewById(R.id.setting_aboutwe);
        logoutButton = (Button) findViewById(R.id.btn_exitLogined);
        newVersionTag = (TextView) findViewById(R.id.tv_hasnewver);
    }

    @Override
    protected void initData() {
        presenter = new SettingPresenter(this,this);
        presenter.start();

        // Reads the flag that MainActivity.checkAppVersion writes; unless it is true, the tag is
        // removed from the layout.
        if (!PreferencesUtils.getBoolean("has_new_version"))
        newVersionTag.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull SettingContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.setting_aboutwe:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.btn_exitLogined:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Confirming restarts into the main screen through the App object. The negative button has no
     * listener, so it only closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出登录");
        builder.setMessage("是否确认？");
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        App.getInstance().restartToMain();
                    }
                });
        builder.setNegativeButton("否",null);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired with resume and pause, so the analytics library can time
        // this page.
        MobclickAgent.onPageStart("设置页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置页");
        MobclickAgent.onPause(this);
    }
}
