/*
 * Shows the finished-orders list. The presenter started in initData delivers pages through
 * showOrders, which builds the adapter on first use and later swaps the contents in place.
 * Pull-to-refresh and event-bus messages ask the presenter to reload, and order and login events
 * can also edit the list directly. After each such change showEmpty toggles the empty-state text.
 * Tapping a row opens the order detail screen with that row's order number.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.loan.contract.FinishOrderContract;
import hzgo.entry.LoginEvent;
import hzgo.entry.OrderEvent;
import hzgo.entry.response.OrderPage;
import hzgo.presenter.FinishOrderPresenter;
import hzgo.ui.activity.OrderDetailActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishOrderFragment extends BaseFragment implements View.OnClickListener , FinishOrderContract.View {

    private static final String TAG = "FinishOrderFragment";

    /**
     * Backs the adapter. It starts empty so showEmpty and the event handlers work before the first
     * page arrives, and showOrders may replace it with the list object it is given.
     */
    private ArrayList<OrderPage.OrderItem> orderItems = new ArrayList<>();
    private TextView emptyView;
    private RecyclerView recyclerView;
    private CommonAdapter<OrderPage.OrderItem> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FinishOrderPresenter presenter;


    /**
     * 新建对象使用newInstance创建，不要直接new
     */
    public static FinishOrderFragment newInstance() {
        Bundle args = new Bundle();
        FinishOrderFragment mUserFragment = new FinishOrderFragment();
        mUserFragment.setArguments(args);
        return mUserFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hz_fragment_finishorder;
    }

    @Override
    protected void initView() {
        // Views are looked up in the host activity rather than the inflated root, so the
        // activity's hierarchy must already contain these ids when initView runs.
        swipeRefreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.hz_finish_swipe_refresh);
        recyclerView = (RecyclerView) activity.findViewById(R.id.hz_finish_rv);
        emptyView = (TextView) activity.findViewById(R.id.hz_tv_finish_no);
    }

    @Override
    protected void initData() {
        // The presenter is created after initView, so anything it delivers finds the list, spinner
        // and empty text ready.
        presenter = new FinishOrderPresenter(this , this);
        presenter.start();
    }

    @Override
    protected void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads through the presenter. setRefreshing below only ever turns the
                // spinner off.
                presenter.loadMore();
            }
        });
        // As in UnfinishOrderFragment: registered once here, unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void setPresenter(@NonNull FinishOrderContract.Presenter presenter) {

    }

    @Override
    public void showOrders(ArrayList<OrderPage.OrderItem> orders) {
        // While the list is empty or has no adapter, a new adapter is built around orders itself.
        // Otherwise the contents are swapped in place, so the adapter and the click handler keep
        // reading one list object.
        if (adapter != null && orderItems.size()> 0) {
            orderItems.clear();
            orderItems.addAll(orders);
            adapter.notifyDataSetChanged();
        } else {
            // Example: a first call with 5 orders finds no adapter, adopts that list and builds
            // the adapter. A second call with 3 orders sees 5 items and replaces them in place,
            // leaving 3. If the first page was empty, the next call takes this branch again and
            // builds a new adapter.
            orderItems = orders;
            //初始化adapter
            adapter = new CommonAdapter<OrderPage.OrderItem>(activity, R.layout.hz_item_order_unfinish, orderItems) {
                @Override
                protected void convert(ViewHolder helper, OrderPage.OrderItem item, int position) {
                    //商品类型，需要判断是手机还是其他产品
                    helper.setText(R.id.tv_order_mobiletype, item.OrderType == 1 ? item.MobileType : getMobileTypeName(item.OrderType));
                    // Type 1 shows the item's own model name, and other types show a category name
                    // from getMobileTypeName. An empty or null price shows as 0.00 after the
                    // prefix.
                    helper.setText(R.id.tv_order_price, "金额：¥" + (TextUtils.isEmpty(item.Price)?"0.00":item.Price));
                    helper.setText(R.id.tv_order_state, getOrderStatusText(item.OrderStatus));
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //点击事件
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    // position indexes the same list the adapter renders, so the detail screen
                    // receives the tapped row's order number under the key OrderNo.
                    intent.putExtra("OrderNo", orderItems.get(position).OrderNo);
                    activity.startActivity(intent);
                }
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    //长按事件
                    return false;
                }
            });
            // The layout manager and adapter are attached only on this branch, where a new adapter
            // is built.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        // Called after both branches, so the empty text follows the new item count.
        showEmpty();
    }

    /**
     * 根据订单状态，赋值显示
     */
    private String getOrderStatusText(String status) {
        // Starts with the same text as CHECK, so null or unrecognised statuses display the CHECK
        // text.
        String statusText = "订单确认中";
        if ("COMMIT".equals(status)) {
            statusText = "订单提交中";
        } else if ("CHECK".equals(status)) {
            statusText = "订单确认中";
        } else if ("VISIT".equals(status)) {
            statusText = "等待上门回收";
        } else if ("FINISH".equals(status)) {
            statusText = "订单已完成";
        }
        return statusText;
    }

    /**
     * 订单类型 1-手机 2-电脑 3-电视机 4-电冰箱  5-空调 6-洗衣机 7-平板 8-相机
     */
    private String getMobileTypeName(int position) {
        // Defaults to the phone name, which type 1 and any unlisted value (0, 9, negatives)
        // return. Types 2 to 8 each get their own name.
        String name = "手机";
        switch (position) {
            case 2:
                name = "电脑";
                break;
            case 3:
                name = "电视机";
                break;
            case 4:
                name = "电冰箱";
                break;
            case 5:
                name = "空调";
                break;
            case 6:
                name = "洗衣机";
                break;
            case 7:
                name = "平板";
                break;
            case 8:
                name = "相机";
                break;
        }
        return name;
    }

    @Override
    public void showEmpty() {
        // Reads orderItems, so it reflects presenter pages as well as items appended or cleared
        // locally by the event handlers.
        if (orderItems.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Ends the spinner started by pull-to-refresh, whatever value is passed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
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

    /**
     * 当有提交新订单时，通知刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent event) {
        Log.i(TAG, "onMessageEvent: 新的订单消息");
        if(event!=null) {
            if(event.orderItem!=null){
                // An event that carries an item is appended locally without reloading. An event
                // without one asks the presenter to reload. Before the first result there is no
                // adapter to notify.
                orderItems.add(event.orderItem);
                if (adapter != null) adapter.notifyDataSetChanged();
                showEmpty();
            } else {
                presenter.loadMore();
            }
        }
    }

    /**
     * 监听登录消息，清空或者更新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        Log.i(TAG, "onMessageEvent: 登录的消息");
        if(event!=null) {
            // A login reloads the list through the presenter. A logout, such as the one posted by
            // MineFragment's logout dialog, empties the list locally without calling the
            // presenter.
            if(event.isLogin) {
                presenter.loadMore();
            } else {
                orderItems.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                showEmpty();
            }
        }
    }

}
