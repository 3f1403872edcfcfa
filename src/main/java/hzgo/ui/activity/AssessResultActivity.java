/*
 * Shows an assessed price taken from the launching intent and lets the user carry that price,
 * together with the integer array sent as MobileInfo, on to FillinAddActivity. The views found in
 * initViews are used by initData and initListeners, so those two depend on initViews having run
 * first. The presenter is built and started before the extras are read.
 */
package hzgo.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;

import app.loan.contract.AssessResultContract;
import hzgo.presenter.AssessResultPresenter;

public class AssessResultActivity extends BaseActivity implements View.OnClickListener, AssessResultContract.View {
    private ImageView backView;
    private TextView titleView, resultPriceView;
    private Button changeMoneyButton;

    private AssessResultPresenter presenter;
    private int assessPrice;
    private int[] mobileInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_assessresult;
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView.setVisibility(View.VISIBLE);
        titleView.setText("评估结果");

        resultPriceView = (TextView) findViewById(R.id.hz_tv_resultprice);
        changeMoneyButton = (Button) findViewById(R.id.hz_btn_changemoney);
    }

    @Override
    protected void initData() {
        presenter = new AssessResultPresenter(this, this);
        presenter.start();

        // A missing AssessPrice extra reads as 0; a price of 350 is shown as "350元".
        assessPrice = getIntent().getIntExtra("AssessPrice", 0);
        // Null when the extra is absent. It is forwarded unchanged, and FillinAddActivity refuses
        // to submit while it is null.
        mobileInfo = getIntent().getIntArrayExtra("MobileInfo");
        resultPriceView.setText(assessPrice + "元");

        // FillinAddActivity also rejects a price of 0, so the button is disabled rather than
        // leading to a form that cannot be sent.
        if (assessPrice == 0) changeMoneyButton.setEnabled(false);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        changeMoneyButton.setOnClickListener(this);
    }


    @Override
    public void setPresenter(@NonNull AssessResultContract.Presenter presenter) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.hz_btn_changemoney:
                Intent intent = new Intent(this, FillinAddActivity.class);
                intent.putExtra("AssessPrice", assessPrice);
                intent.putExtra("MobileInfo", mobileInfo);
                // Sent as the int 1, which FillinAddActivity reads as an int and stores as the
                // order's OrderType.
                intent.putExtra("ProductName", 1);
                startActivity(intent);
                break;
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
