/*
 * Lists the orders that OrderProgressPresenter delivers in a pull-to-refresh RecyclerView, and
 * opens DetailProgressActivity for a tapped row. The presenter calls back into showOrders. The
 * first time the list is empty, showOrders builds the adapter and layout manager; after that it
 * refills the same list in place. Each showOrders call then runs showEmpty, so the "no records"
 * text follows the list size. setRefreshing stops the pull-to-refresh spinner once a load ends.
 */
package hzgo.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.loan.contract.OrderProgressContract;
import hzgo.entry.response.OrderPage;
import hzgo.presenter.OrderProgressPresenter;

import java.util.ArrayList;

//订单进度查询页面
public class OrderProgressActivity extends BaseActivity implements View.OnClickListener, OrderProgressContract.View {
    private ImageView ivBack;//返回关闭
    private TextView titleView;//头部title
    private TextView emptyView;//无记录显示
    private OrderProgressPresenter presenter;
    // 下拉刷新
    private SwipeRefreshLayout refreshLayout;

    // 订单列表
    private RecyclerView recyclerView;
    /**
     * The list the adapter renders. Once the adapter exists, showOrders changes this list's
     * contents instead of replacing it, so the adapter keeps reading the same object.
     */
    private ArrayList<OrderPage.OrderItem> orders = new ArrayList<>();
    /**
     * Stays null until showOrders first runs while orders is empty.
     */
    private CommonAdapter<OrderPage.OrderItem> adapter;//订单列表适配器

    /**
     * Maps a status code to its label. Null or any unrecognised code falls back to the same label
     * as CHECK. For example, "VISIT" gives 等待上门回收, and an unknown code gives 订单确认中.
     */
    private String getOrderStateText(String orderStatus) {//订单状态显示
        String orderState = "订单确认中";
        if ("COMMIT".equals(orderStatus)) {
            orderState = "订单提交中";
        } else if ("CHECK".equals(orderStatus)) {
            orderState = "订单确认中";
        } else if ("VISIT".equals(orderStatus)) {
            orderState = "等待上门回收";
        } else if ("FINISH".equals(orderStatus)) {
            orderState = "订单已完成";
        }
        return orderState;
    }

    /**
     * Maps a numeric order type to a product name. Type 1 and every value outside 2–8 give 手机; for
     * example, 5 gives 空调 and 9 gives 手机. convert only calls this when OrderType is not 1.
     */
    private String getProductTypeName(int type) {//订单类型对应的产品名称
        String productTypeName = "手机";
        switch (type) {
            case 2:
                productTypeName = "电脑";
                break;
            case 3:
                productTypeName = "电视机";
                break;
            case 4:
                productTypeName = "电冰箱";
                break;
            case 5:
                productTypeName = "空调";
                break;
            case 6:
                productTypeName = "洗衣机";
                break;
            case 7:
                productTypeName = "平板";
                break;
            case 8:
                productTypeName = "相机";
                break;
        }
        return productTypeName;
    }

    //页面布局
    @Override
    protected int getLayoutId() {
        return R.layout.hz_activity_orderprogress;
    }

    //当前布局和返回按钮初始配置
    @Override
    protected void initViews() {
        ivBack = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        ivBack.setVisibility(View.VISIBLE);
        titleView.setText("进度查询");
        refreshLayout = findViewById(R.id.hz_progress_swipe_refresh);
        recyclerView = findViewById(R.id.hz_progress_rv);
        emptyView = findViewById(R.id.hz_tv_progress_no);
    }

    //订单进度presenter创建
    @Override
    protected void initData() {
        presenter = new OrderProgressPresenter(this, this);
        presenter.start();
    }

    //返回按钮和下拉刷新监听
    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
        // Pull-to-refresh goes through presenter.loadOrders(), so presenter must already be
        // assigned by initData.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新请求刷新页面
                presenter.loadOrders();
            }
        });
    }

    @Override
    //presenter
    public void setPresenter(@NonNull OrderProgressContract.Presenter presenter) {

    }

    @Override
    //显示订单列表
    public void showOrders(final ArrayList<OrderPage.OrderItem> list) {
        //已有订单数据时替换数据并刷新
        if (orders.size() > 0) {
            // Clearing and then adding keeps the adapter's list object, so notifyDataSetChanged
            // redraws the new rows. An empty result leaves the list empty, and the following
            // showEmpty shows the hint.
            orders.clear();
            orders.addAll(list);
            //刷新列表
            adapter.notifyDataSetChanged();
        } else {
            //否则创建列表适配器
            this.orders = list;
            adapter = new CommonAdapter<OrderPage.OrderItem>(this, R.layout.hz_item_order_progress, orders) {
                @Override
                protected void convert(ViewHolder holder, OrderPage.OrderItem orderItem, int position) {
                    //1代表的是手机，显示手机型号，其他类型显示产品名称
                    holder.setText(R.id.tv_order_mobiletype, orderItem.OrderType == 1 ? orderItem.MobileType : getProductTypeName(orderItem.OrderType));
                    holder.setText(R.id.tv_order_price, "金额：¥" + orderItem.Price);
                    holder.setText(R.id.tv_order_state, getOrderStateText(orderItem.OrderStatus));
                }
            };
            //条目点击事件
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //跳转订单详情页面
                    Intent intent = new Intent(OrderProgressActivity.this, DetailProgressActivity.class);
                    // The position indexes orders, the same list the adapter renders. The order
                    // number reaches DetailProgressActivity under the "OrderNo" extra.
                    intent.putExtra("OrderNo", orders.get(position).OrderNo);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            // The layout manager and adapter are attached only on this building path; later
            // refreshes reuse both.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
        //如果没有订单数据，显示没有订单
        showEmpty();
    }

    @Override
    //当没有订单的时候显示“没有订单数据”
    public void showEmpty() {
        // Runs after every showOrders, so the hint follows the current list size, including after
        // a refresh.
        if (orders.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    //停止刷新
    public void setRefreshing(boolean isRefreshing) {
        // Only ever stops the spinner, and only while it is showing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon closes the page.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
