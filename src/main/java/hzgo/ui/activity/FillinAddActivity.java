/*
 * Collects the contact name, phone, region and street address for an order. It merges them with
 * the price, phone-info array and product type passed in the intent, and hands the resulting
 * OrderInfo to the presenter. The region comes only from the city picker, which is set up in
 * initData and opened by tapping regionView. showLoading, hideLoading and showSuccess are the
 * presenter's way back into this page; the first two share the loadingDialog field. On success an
 * OrderEvent is posted and MainActivity is started in a fresh task.
 */
package hzgo.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.common.util.ToastUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import app.loan.contract.FillinAddContract;
import hzgo.entry.OrderEvent;
import hzgo.entry.request.AddInfoReqEntry;
import hzgo.presenter.FillinAddPresenter;

import org.greenrobot.eventbus.EventBus;

public class FillinAddActivity extends BaseActivity implements View.OnClickListener,
        FillinAddContract.View {
    private EditText linkmanInput, phoneInput, addressInput;
    private TextView regionView;
    private Button submitButton;
    private ImageView backView;
    private TextView titleView;

    private FillinAddPresenter presenter;
    /**
     * Created with the activity but only usable after init(this) and setConfig in initData. The
     * region tap on hz_tv_ssq calls showCityPicker on it.
     */
    private CityPickerView cityPicker = new CityPickerView();
    private int assessPrice, productName;
    private boolean hasLocationOrder;
    private int[] mobileInfo;
    private AlertDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_fillinadd;
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView.setVisibility(View.VISIBLE);
        titleView.setText("填写地址");

        linkmanInput = (EditText) findViewById(R.id.hz_et_linkman);
        phoneInput = (EditText) findViewById(R.id.hz_et_linkphone);
        regionView = (TextView) findViewById(R.id.hz_tv_ssq);
        addressInput = (EditText) findViewById(R.id.hz_et_linkadd);
        submitButton = (Button) findViewById(R.id.hz_btn_submitorder);
    }

    @Override
    protected void initData() {
        presenter = new FillinAddPresenter(this, this);
        presenter.start();

        //init CityPicker
        cityPicker.init(this);
        // Default builder settings; no custom options are set.
        CityConfig cityConfig = new CityConfig.Builder().build();
        cityPicker.setConfig(cityConfig);

        assessPrice = getIntent().getIntExtra("AssessPrice", 0);
        mobileInfo = getIntent().getIntArrayExtra("MobileInfo");

        // 0 when absent; AssessResultActivity sends 1. The value is passed through as the order's
        // OrderType.
        productName = getIntent().getIntExtra("ProductName", 0);
        hasLocationOrder = getIntent().getBooleanExtra("HasLocationOrder", false);

        String account = PreferencesUtils.getString("account");
        // Prefills the phone field with the stored account. An empty or missing account leaves the
        // field as it was, for the user to type.
        if (!TextUtils.isEmpty(account)) phoneInput.setText(account);
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
        regionView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined with no separator and null parts are skipped, so province "P",
                // a null city and district "D" give "PD". If all three are null the text stays
                // empty: a toast is shown and regionView keeps its earlier text.
                String region = "";
                if (province != null) region += province.getName();
                if (city != null) region += city.getName();
                if (district != null) region += district.getName();

                if (!TextUtils.isEmpty(region)) regionView.setText(region);
                else ToastUtils.showToast("选择正确的地区");
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Override
    public void setPresenter(@NonNull FillinAddContract.Presenter presenter) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.hz_tv_ssq:
                cityPicker.showCityPicker();
                break;
            case R.id.hz_btn_submitorder:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        String links = linkmanInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String area = regionView.getText().toString().trim();

        // Checks run in order. All four text fields must be filled, then the intent must have
        // supplied a non-zero price and the info array; only then is the request built.
        if (TextUtils.isEmpty(links) || TextUtils.isEmpty(phone) ||
                TextUtils.isEmpty(address) || TextUtils.isEmpty(area)) {
            ToastUtils.showToast("请完善信息");
        } else if (assessPrice == 0 || mobileInfo == null) {
            ToastUtils.showToast("请返回至首页,重新估价");
        } else {
            AddInfoReqEntry.OrderInfo orderInfo = new AddInfoReqEntry.OrderInfo();
            // Each of the first four entries is raised by one, so the array must hold at least
            // four. For example, [0, 2, 1, 0] gives Frame 1, Glass 3, Screen 2 and Repair 1.
            orderInfo.Frame = mobileInfo[0]+1;
            orderInfo.Glass = mobileInfo[1]+1;
            orderInfo.Screen = mobileInfo[2]+1;
            orderInfo.Repair = mobileInfo[3]+1;

            orderInfo.Linkman = links;
            orderInfo.LinkTel = phone;
            orderInfo.LinkArea = area;
            orderInfo.LinkAddress = address;

            orderInfo.Price = assessPrice;
            orderInfo.OrderType = productName;
            presenter.submit(orderInfo);
        }

    }


    @Override
    public void showSuccess() {
        // The event carries null and is posted before MainActivity starts.
        EventBus.getDefault().post(new OrderEvent(null));
        ToastUtils.showToast("订单提交成功");
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, this form included, so Back
        // from MainActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Shows a dialog that cannot be cancelled and keeps a reference to it so hideLoading can
     * dismiss it.
     */
    @Override
    public void showLoading() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请稍后");
        builder.setMessage("订单提交中...");
        builder.setCancelable(false);
        // builder.show() both displays and returns the dialog. A second call replaces the
        // reference, leaving only the newest dialog reachable by hideLoading.
        loadingDialog = builder.show();
    }

    @Override
    public void hideLoading() {
        // Null until showLoading has run once, so the dismiss is skipped before then.
        if (loadingDialog != null)
            loadingDialog.dismiss();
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
