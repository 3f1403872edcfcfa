/*
 * Shows one order's details, loaded by the number in the "OrderNo" intent extra. initData starts
 * the presenter and asks it for that order. The reply arrives in showDetail, which fills the text
 * views, turns the status code into a label and reformats the commit time. A missing or empty
 * order number shows a toast and loads nothing.
 */
package hzgo.ui.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.common.util.ToastUtils;
import com.galdalia.dgk.R;

import app.loan.contract.OrderDetailContract;
import hzgo.entry.response.OrderDetail;
import hzgo.presenter.OrderDetailPresenter;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener,OrderDetailContract.View{

    private ImageView backImage;
    private TextView titleText;
    private OrderDetailPresenter presenter;
    private TextView orderNoText;
    private TextView orderStateText;
    private TextView linkmanText;
    private TextView linkTelText;
    private TextView linkAddrText;
    private TextView submitTimeText;

    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_orderdetail;
    }

    @Override
    protected void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        backImage.setVisibility(View.VISIBLE);
        titleText.setText("订单详情");
        orderNoText=(TextView)findViewById(R.id.hz_detail_orderno);
        orderStateText=(TextView)findViewById(R.id.hz_detail_orderstate);
        linkmanText=(TextView)findViewById(R.id.hz_detail_linkman);
        linkTelText=(TextView)findViewById(R.id.hz_detail_linktel);
        linkAddrText=(TextView)findViewById(R.id.hz_detail_linkadd);
        submitTimeText= (TextView) findViewById(R.id.hz_detail_submittime);
    }

    @Override
    protected void initData() {
        // The presenter is started before loadDetail is called on it.
        presenter = new OrderDetailPresenter(this, this);
        presenter.start();

        String orderNo=getIntent().getStringExtra("OrderNo");
        if(!TextUtils.isEmpty(orderNo)){
            presenter.loadDetail(orderNo);
        }else{
            ToastUtils.showToast("订单信息有误");
        }
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull OrderDetailContract.Presenter presenter) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;


        }
    }

    @Override
    public void showDetail(OrderDetail detail) {
        orderNoText.setText(detail.OrderNo);
        orderStateText.setText(translateOrderStatus(detail.OrderStatus));
        linkmanText.setText(detail.Linkman);
        linkTelText.setText(detail.LinkTel);
        // Area and address are joined with no separator between them.
        linkAddrText.setText(detail.LinkArea+detail.LinkAddress);

        // CommitTime needs a "T", or strArr[1] throws. The date part comes before the "T", and the
        // time part is cut at its first "+", then both are joined by a space. A time with no "+"
        // is kept whole.
        String[] strArr= detail.CommitTime.split("T");
        String[] strArr1=strArr[1].split("\\+");
        String submitTime=strArr[0]+" "+strArr1[0];
        submitTimeText.setText(submitTime);

    }

    /**
     * Unknown or null codes fall back to the same label as CHECK.
     */
    private String translateOrderStatus(String orderStatus) {
        String orderState="待确认";
        if("COMMIT".equals(orderStatus)){
            orderState="提交中";
        }else if("CHECK".equals(orderStatus)){
            orderState="待确认";
        }else if("VISIT".equals(orderStatus)){
            orderState="待上门";
        }else if("FINISH".equals(orderStatus)){
            orderState="已完成";
        }
        return orderState;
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
