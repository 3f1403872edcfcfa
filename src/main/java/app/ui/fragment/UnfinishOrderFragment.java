/*
 * Lists orders that are still in progress in a RecyclerView, with pull-to-refresh and an
 * empty-state text. UnfinishOrderPresenter supplies rows through showOrders and stops the spinner
 * through setRefreshing. A swipe, a LoginEvent with isLogin set, or an OrderEvent without an item
 * makes the presenter loadMore. The fragment registers on the default EventBus in initListener and
 * unregisters in onDestroy, and both event handlers are delivered on the main thread.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.loan.contract.UnfinishOrderContract;
import hzgo.entry.LoginEvent;
import hzgo.entry.OrderEvent;
import hzgo.entry.response.OrderPage;
import hzgo.presenter.UnfinishOrderPresenter;
import hzgo.ui.activity.OrderDetailActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnfinishOrderFragment
        extends BaseFragment implements
        View.OnClickListener, UnfinishOrderContract.View{
    private static final String TAG = "UnfinishOrderFragment";
    private UnfinishOrderPresenter presenter;
    public static UnfinishOrderFragment newInstance() {
        Bundle args = new Bundle();

        UnfinishOrderFragment fragment = new UnfinishOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private CommonAdapter<OrderPage.OrderItem> adapter;
    /**
     * The adapter reads this same list object, so rows are changed by mutating it in place and
     * then notifying the adapter.
     */
    private ArrayList<OrderPage.OrderItem> orderItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.hz_fragment_unfinishorder;
    }

    @Override
    protected void initView() {
        refreshLayout = activity.findViewById(R.id.hz_unfinish_swipe_refresh);
        recyclerView = activity.findViewById(R.id.hz_unfinish_rv);
        emptyView = activity.findViewById(R.id.hz_tv_unfinish_no);
    }

    @Override
    protected void initData() {
        presenter = new UnfinishOrderPresenter(this, this);
        presenter.start();
    }

    @Override
    protected void initListener() {
        // EventBus rejects a second registration of the same object, so this must run only once
        // between creation and onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe asks the presenter to reload. The spinner is stopped in
                // setRefreshing.
                presenter.loadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void setPresenter(@NonNull UnfinishOrderContract.Presenter presenter) {

    }

    @Override
    public void showOrders(ArrayList<OrderPage.OrderItem> orderItems) {
        // When there are no rows or no adapter yet, the passed list itself becomes the backing list
        // and a fresh adapter and layout manager are installed. Later results are copied into that
        // same list. An empty first result, or a list cleared on logout, goes through the else
        // branch again next time.
        if (adapter != null && this.orderItems.size() > 0) {
            this.orderItems.clear();
            this.orderItems.addAll(orderItems);
            adapter.notifyDataSetChanged();
        } else {
            this.orderItems = orderItems;
            adapter = new CommonAdapter<OrderPage.OrderItem>(activity, R.layout.hz_item_order, this.orderItems) {
                @Override
                protected void convert(ViewHolder holder, OrderPage.OrderItem item, int position) {
                    // OrderType 1 shows the item's own MobileType text. Any other type shows a
                    // category name, for example 5 gives "空调"; an unlisted type such as 9 falls
                    // back to "手机".
                    holder.setText(R.id.tv_order_mobiletype, item.OrderType == 1 ? item.MobileType : getMobileTypeName(item.OrderType));
                    // The price is concatenated as it is, with no rounding or formatting.
                    holder.setText(R.id.tv_order_price, "金额：¥" + item.Price);
                    holder.setText(R.id.tv_order_state, getOrderStatusText(item.OrderStatus));
                }
            };
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    // The list is read through the fragment's field at click time, so the position
                    // indexes the current rows, including in-place reloads and items appended by
                    // events.
                    intent.putExtra("OrderNo", UnfinishOrderFragment.this.orderItems.get(position).OrderNo);
                    activity.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        showEmpty();
    }

    private String getOrderStatusText(String status) {
        // The default covers null and unknown statuses and matches the CHECK text; equals is
        // called on the literal, so a null status does not throw. For example "VISIT" gives
        // "等待上门回收".
        String text = "订单确认中";
        if ("COMMIT".equals(status))
            text = "订单提交中";
        else if ("CHECK".equals(status))
            text = "订单确认中";
        else if ("VISIT".equals(status))
            text = "等待上门回收";
        else if ("FINISH".equals(status))
            text = "订单已完成";

        return text;
    }

    private String getMobileTypeName(int orderType) {
        // Type 1 also lands on this default, but showOrders never passes 1 here.
        String mobileTypeName = "手机";
        switch (orderType) {
            case 2:
                mobileTypeName = "电脑";
                break;
            case 3:
                mobileTypeName = "电视机";
                break;
            case 4:
                mobileTypeName = "电冰箱";
                break;
            case 5:
                mobileTypeName = "空调";
                break;
            case 6:
                mobileTypeName = "洗衣机";
                break;
            case 7:
                mobileTypeName = "平板";
                break;
            case 8:
                mobileTypeName = "相机";
                break;
        }
        return mobileTypeName;
    }

    @Override
    public void showEmpty() {
        // Shows the empty text exactly when orderItems has no rows, so it must be called after
        // every change to the list.
        if (orderItems.size() < 1)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The argument is ignored: this only stops the spinner, and only when it is showing, so
        // passing true never starts it.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
    }

    // Called when an OrderEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderEvent orderEvent) {
        Log.i(TAG, "onMessageEvent: 新的订单消息");
        if (orderEvent != null) {
            if (orderEvent.orderItem != null) {
                // An event carrying an item is appended at the end. An event without one triggers
                // a full reload instead. Before the first result there is no adapter to notify.
                orderItems.add(orderEvent.orderItem);
                if (adapter != null) adapter.notifyDataSetChanged();
                showEmpty();
            } else {
                presenter.loadMore();
            }
        }
    }

    // Called when a LoginEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        Log.i(TAG, "onMessageEvent: 登录的消息");
        if (loginEvent != null) {
            if (loginEvent.isLogin) {
                // A login reloads the list through the presenter; the rows then arrive in
                // showOrders.
                presenter.loadMore();
            } else {
                // A logout clears the rows in place and keeps the adapter, so the list view
                // empties and the empty text appears.
                orderItems.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                showEmpty();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to a destroyed fragment; EventBus keeps a reference
        // to each registered subscriber until it is unregistered.
        EventBus.getDefault().unregister(this);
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
