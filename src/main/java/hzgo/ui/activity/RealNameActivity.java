/*
 * Collects a name and an ID-card number, checks them, and hands them to RealNamePresenter for
 * saving. If preferences hold IsOcr 1 and both values, initData fills in and locks the form.
 * submit validates the input and calls presenter.saveOcrInfo. The presenter answers through
 * showSaveResult, which stores the values, posts an OcrEvent and closes the page.
 */
package hzgo.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.ToastUtils;

import app.loan.contract.RealNameContract;
import hzgo.entry.OcrEvent;
import hzgo.presenter.RealNamePresenter;
import app.util.IdCardUtils;

import org.greenrobot.eventbus.EventBus;

//实名
public class RealNameActivity extends BaseActivity implements View.OnClickListener, RealNameContract.View {
    private ImageView ivBack;
    private RealNamePresenter presenter;
    private TextView titleView;
    private TextView nameInput;
    private TextView cardIdInput;
    private Button submitButton;

    /**
     * These fields hold the last submitted values until showSaveResult writes them to preferences.
     */
    private String name;
    private String cardId;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_realname;
    }

    @Override
    protected void initViews() {
        ivBack = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        ivBack.setVisibility(View.VISIBLE);
        titleView.setText("实名认证");

        nameInput = findViewById(R.id.hz_et_name);
        cardIdInput = findViewById(R.id.hz_et_cardid);
        submitButton = findViewById(R.id.hz_btn_submitauth);
    }

    @Override
    protected void initData() {
        presenter = new RealNamePresenter(this, this);
        presenter.start();

        // These locals shadow the fields, so the fields stay null until submit runs.
        String name = PreferencesUtils.getString("Name");
        String cardId = PreferencesUtils.getString("CardId");
        int ocr = PreferencesUtils.getInt("IsOcr", 0);
        // All three conditions must hold. For example, IsOcr 1 with an empty CardId leaves the
        // form editable and the submit button visible.
        if (ocr == 1 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardId)) {
            nameInput.setText(name);
            cardIdInput.setText(cardId);
            nameInput.setEnabled(false);
            cardIdInput.setEnabled(false);
            // Hiding submit means a locked form cannot be sent again from this page.
            submitButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull RealNameContract.Presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.hz_btn_submitauth:
                submit();
                break;
        }
    }

    private void submit() {
        // The trimmed values are kept in fields because showSaveResult stores them after the
        // presenter reports success.
        name = nameInput.getText().toString().trim();
        cardId = cardIdInput.getText().toString().trim();
        // The check runs after trimming, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cardId)) {
            ToastUtils.showToast("请完善实名信息");
            return;
        }
        // A card number in the wrong format stops here, before any presenter call.
        if (IdCardUtils.isValidCardId(cardId)) {
            presenter.saveOcrInfo(name, cardId);
        } else {
            ToastUtils.showToast("身份证号码格式有误");
        }
    }

    @Override
    public void showSaveResult(boolean saved) {
        // A false result does nothing: no toast appears and the page stays open, so the user can
        // try again.
        if (saved) {
            ToastUtils.showToast("保存成功");
            PreferencesUtils.putInt("IsOcr", 1);
            PreferencesUtils.putString("Name",name);
            PreferencesUtils.putString("CardId",cardId);
            // Tells EventBus subscribers that the real-name data is now saved.
            EventBus.getDefault().post(new OcrEvent(1));
            finish();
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
