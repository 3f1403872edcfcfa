/*
 * Shows the user's messages in a list with pull-to-refresh and load-more, and drives both through
 * MyMsgPresenter. The presenter starts in initData and calls back into this view. showMessages
 * builds the adapter over the list it is given, while the refresh, append, no-more and empty
 * callbacks carry no data and only toggle the spinner, the load-more helper and the empty view
 * before redrawing. Tapping a message asks the presenter to mark it read if unread, then opens a
 * web page for H5 or product messages. The later showMessageDetail callback lowers the stored
 * unread count and flags a refresh for onResume.
 */
package com.galdalia.dgk.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.adapter.LoadMoreAdapter;
import com.galdalia.dgk.contract.MessageContract;
import com.galdalia.dgk.entry.response.Message;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.presenter.MyMsgPresenter;
import com.galdalia.dgk.widget.LoadMoreHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class MyMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MessageContract.View, LoadMoreHelper.LoadMoreListener {

    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private MyMsgPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The list that showMessages received. The adapter draws it, and item clicks look up entries
     * by position in it.
     */
    private ArrayList<Message> messages;

    private CommonAdapter<Message> adapter;
    private LoadMoreAdapter adapterWrapper;
    private LoadMoreHelper loadMoreHelper;

    /**
     * Set by showMessageDetail and cleared by showMessages; while it is set, onResume asks the
     * presenter to refresh.
     */
    private boolean needRefresh;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mymsg;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        titleText = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_msg);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_emptyview);
        emptyText = (TextView) findViewById(R.id.tv_empty);

        backButton.setVisibility(View.VISIBLE);
        titleText.setText("我的消息");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
    }

    @Override
    protected void initData() {
        presenter = new MyMsgPresenter(this, this);
        presenter.start();
        setupRefresh();

    }

    private void setupRefresh() {
        // The spinner scales in, starting at offset 0 and ending 240 px down.
        refreshLayout.setProgressViewOffset(true, 0, 240);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(@NonNull MessageContract.Presenter presenter) {

    }

    @Override
    public void showMessages(ArrayList<Message> m) {
        needRefresh = false;

        messages = m;

        adapter = new CommonAdapter<Message>(this, R.layout.item_msg, messages) {
            @Override
            protected void convert(ViewHolder holder, Message message, int position) {
                holder.setText(R.id.tv_msg_title, message.MsgTitle);
                holder.setText(R.id.tv_msg_content, message.MsgContent);
                // Shows only the text before the first 'T', which is the date part of an ISO-style
                // timestamp.
                holder.setText(R.id.tv_msg_time, message.CreateDate.split("T")[0]);
                // Any IsRead value other than UNREAD is shown as read.
                holder.setText(R.id.tv_msg_state, message.IsRead.equals("UNREAD") ? "未读" : "已读");
            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Message msg = messages.get(position);

                // Only unread messages go to the presenter; the detail opens either way.
                if (msg.IsRead.equals("UNREAD")) {
                    presenter.markAsRead(msg);
                }

                jumpToDetail(msg);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(MyMsgActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapterWrapper = new LoadMoreAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper(recyclerView, adapterWrapper);
        loadMoreHelper.setOnLoadMoreListener(this);
        // loadMoreHelper already exists here, so showEmptyState can disable load-more. A list with
        // messages hides an empty view left from before.
        emptyLayout.setVisibility(View.GONE);
        if (messages.size()<1){
            showEmptyState();
        }
        recyclerView.setAdapter(adapterWrapper);
    }

    /**
     * STATIC and unknown jump types open nothing. H5 and PRODUCT open WebPageActivity with the
     * same extras that MainActivity uses for push payloads.
     */
    private void jumpToDetail(Message msg) {
        Intent intent;
        switch (msg.JumpType) {
            case "STATIC":
                break;
            case "H5":
                intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("WebPageTitle", msg.JumpTitle);
                intent.putExtra("WebPageUrl", msg.JumpUrl);
                startActivity(intent);
                break;
            case "PRODUCT":
                intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("WebPageTitle", msg.ProductName);
                intent.putExtra("WebPageUrl", msg.LinkUrl);
                intent.putExtra("RegisterUrl", msg.RegisterUrl);
                intent.putExtra("loan_id", msg.ProductId);

                startActivity(intent);
                break;
        }
    }

    @Override
    public void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);

        refreshLayout.setRefreshing(false);
        // A failed load-more left pull-to-refresh off; it is turned back on here.
        refreshLayout.setEnabled(true);
        // A failed load-more is ended too, so a later refresh can load more again.
        if (loadMoreHelper != null) {
            loadMoreHelper.loadMoreComplete();
            loadMoreHelper.setLoadMoreEnabled(false);
        }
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
    public void showMessageDetail(Message msg) {
        // The stored unread count drops by one but never below zero: 3 becomes 2, and 0 stays 0.
        needRefresh = true;

        int count = PreferencesUtils.getInt("UnreadMsgCount");
        if (count > 0) {
            PreferencesUtils.putInt("UnreadMsgCount", --count);
        }
    }

    /**
     * Load-more is disabled while a refresh runs, and showRefreshedMessages re-enables it.
     */
    @Override
    public void onRefresh() {
        presenter.refresh();

        if (loadMoreHelper != null) {
            loadMoreHelper.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void showRefreshedMessages() {
        // The empty view is hidden only when the held list has items; otherwise it keeps the state
        // showEmptyState gave it.
        refreshLayout.setRefreshing(false);
        if (messages != null && messages.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (loadMoreHelper != null) {
            loadMoreHelper.setLoadMoreEnabled(true);
        }
        if (adapterWrapper != null) {
            adapterWrapper.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoadMoreStart() {
        // Pull-to-refresh stays off while a page loads. appendMessages, showNoMoreMessages and
        // showEmptyState turn it back on.
        refreshLayout.setEnabled(false);
        presenter.loadMoreMessages();
    }

    @Override
    public void appendMessages() {
        refreshLayout.setEnabled(true);
        // Closes the current load-more round before the redraw.
        loadMoreHelper.loadMoreComplete();
        adapterWrapper.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreMessages() {
        loadMoreHelper.loadMoreComplete();
        loadMoreHelper.setLoadMoreEnabled(false);
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A message opened since the last full load triggers a refresh on return, so read states
        // shown in the list catch up.
        if (needRefresh) {
            presenter.refresh();
        }
        MobclickAgent.onPageStart("我的消息页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的消息页");
        MobclickAgent.onPause(this);
    }
}
