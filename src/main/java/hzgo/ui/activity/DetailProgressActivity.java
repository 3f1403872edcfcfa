/*
 * Shows one order's number, status and submit time. initData takes the order number from the
 * intent and asks the presenter to load it, and showDetail is the view callback that fills the
 * three text views. With no order number a toast is shown and no load is requested, so the fields
 * keep their layout text.
 */
package hzgo.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.common.util.ToastUtils;

import app.loan.contract.DetailProgressContract;
import hzgo.entry.response.OrderDetail;
import hzgo.presenter.DetailProgressPresenter;

public class DetailProgressActivity extends BaseActivity implements View.OnClickListener, DetailProgressContract.View {
    private ImageView backView;
    private TextView titleView;

    private DetailProgressPresenter presenter;
    private TextView orderNoView, orderStateView, submitTimeView;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_detailprogress;
    }

    @Override
    protected void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backView.setVisibility(View.VISIBLE);
        titleView.setText("订单详情");

        orderNoView = (TextView) findViewById(R.id.hz_detail_orderno);
        orderStateView = (TextView) findViewById(R.id.hz_detail_orderstate);
        submitTimeView = (TextView) findViewById(R.id.hz_detail_submittime);
    }

    @Override
    protected void initData() {
        presenter = new DetailProgressPresenter(this, this);
        presenter.start();

        String orderNo = getIntent().getStringExtra("OrderNo");
        // TextUtils.isEmpty covers both a missing extra, which is null, and an empty string.
        if (!TextUtils.isEmpty(orderNo)) presenter.loadDetail(orderNo);
        else ToastUtils.showToast("订单信息有误");
    }

    @Override
    protected void initListeners() {
        backView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull DetailProgressContract.Presenter presenter) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void showDetail(OrderDetail detail) {
        // CommitTime must contain a "T"; without one the split yields a single element and
        // times[1] is out of range.
        orderNoView.setText(detail.OrderNo);
        orderStateView.setText(toStatusText(detail.OrderStatus));

        // Shows the commit time as "date time" instead of "dateTtime"
        String[] times = detail.CommitTime.split("T");
        // The time part is cut at the "+" of the zone offset, so "aTb+08:00" becomes "a b".
        String temp = times[0] + " " + times[1].split("\\+")[0];
        // A time part with no "+", such as "aTb", is kept whole and shows as "a b".
        submitTimeView.setText(temp);
    }

    /**
     * Maps the four known status codes to labels. Any other value, including null, keeps the
     * initial label, which is the same one CHECK gets. The literal-first equals calls do not throw
     * on null.
     */
    private String toStatusText(String status) {
        String state = "待确认";
        if ("COMMIT".equals(status)) {
            state = "提交中";
        } else if ("CHECK".equals(status)) {
            state = "待确认";
        } else if ("VISIT".equals(status)) {
            state = "待上门";
        } else if ("FINISH".equals(status)) {
            state = "已完成";
        }

        return state;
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
