/*
 * Home screen showing products from ProductListPresenter in a RecyclerView with two header views
 * and a load-more footer. It also has a title bar whose background fades in as the list scrolls,
 * and a city picker whose choice is saved under "location". The presenter drives it through the
 * view callbacks: showProducts builds the adapter stack once, showRefreshedProducts and
 * appendProducts only redraw it, and showNoMoreProducts and showEmptyState end load-more. Refresh
 * and load-more are kept apart: a refresh turns load-more off, and load-more turns the refresh
 * gesture off until it ends.
 */
package com.galdalia.dgk.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdalia.dgk.R;
import com.galdalia.dgk.adapter.LoadMoreAdapter;
import com.galdalia.dgk.contract.ProductListContract;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.global.GlideHelper;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.presenter.ProductListPresenter;
import com.galdalia.dgk.ui.activity.CityPickerActivity;
import com.galdalia.dgk.ui.activity.LoanDetailActivity;
import com.galdalia.common.util.ResUtils;
import com.galdalia.dgk.widget.LoadMoreHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
  ProductListContract.View, LoadMoreHelper.LoadMoreListener {

  private static final String TAG = "HomeFragment";
  private RecyclerView recyclerView;
  private FrameLayout titleLayout;
  /**
   * Sum of vertical scroll deltas since the list was last at its top.
   */
  private int scrollOffset = 0;
  /**
   * Pixels of scroll over which the title goes from transparent to opaque.
   */
  private int scrollRange = 255;
  /**
   * Last alpha applied to the title, capped at 255.
   */
  private int titleAlpha;
  private LinearLayout emptyLayout;
  private TextView emptyText;
  private ProgressBar progressBar;
  private TextView tvCity;
  private String city;

  private SwipeRefreshLayout refreshLayout;
  private ProductListPresenter presenter;
  private LoadMoreAdapter wrapperAdapter;
  private LoadMoreHelper loadMoreHelper;
  private ArrayList<Product> productList;

  public static HomeFragment newInstance() {
    Bundle args = new Bundle();
    HomeFragment fragment = new HomeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_home;
  }

  @Override protected void initView() {
    // These ids are looked up in the whole activity, not only in this fragment's root view.
    tvCity = (TextView) activity.findViewById(R.id.tv_left);
    recyclerView = (RecyclerView) activity.findViewById(R.id.rv_home);
    emptyLayout = (LinearLayout) activity.findViewById(R.id.home_empty);
    emptyText = (TextView) activity.findViewById(R.id.home_tv_empty);
    progressBar = (ProgressBar) activity.findViewById(R.id.home_progressBar);
    titleLayout = (FrameLayout) activity.findViewById(R.id.home_title);
    tvCity.setVisibility(View.VISIBLE);
    refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.home_swiperefreshlayout);
  }

  @Override protected void initData() {
    presenter = new ProductListPresenter(this, this);
    presenter.start();
    initRefresh();
    // Shows the saved city, or the "选择城市" prompt when none is saved.
    city = PreferencesUtils.getString("location");
    if (!TextUtils.isEmpty(city)) {
      tvCity.setText(city);
    } else {
      tvCity.setText("选择城市");
    }
  }

  private void initRefresh() {
    /*
     * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
     * performs a swipe-to-refresh gesture.
     */
    refreshLayout.setProgressViewOffset(true, 0, 240);
    // The spinner is set to scale while moving from 0 to 240 px.
    refreshLayout.setColorSchemeResources(R.color.main_color);
    refreshLayout.setOnRefreshListener(this);
  }

  @Override protected void initListener() {
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        // Once the list can't scroll up any further, the offset is reset to 0, so drift in the
        // summed deltas can't leave the title tinted at the top.
        if (!recyclerView.canScrollVertically(-1)) {
          scrollOffset = 0;
        }
        // With scrollRange 255 the alpha equals the offset in pixels. For example, 100 gives 100,
        // and 300 gives 300, which setTitleAlpha clamps to opaque.
        int alpha = (int) (scrollOffset * 1.0f / scrollRange * 255);
        setTitleAlpha(alpha);
      }
    });
    tvCity.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // This listener is set only in showEmptyState, so a tap on the empty layout retries the
      // first load.
      case R.id.home_empty:
        presenter.start();
        break;
      case R.id.tv_left:
        Intent intent1=new Intent(activity, CityPickerActivity.class);
        intent1.putExtra("select_city",city);
        // The request code 10001 is matched in onActivityResult.
        startActivityForResult(intent1,10001);
        break;
    }
  }

  /**
   * The presenter is created directly in initData, so nothing needs to be stored here.
   */
  @Override public void setPresenter(@NonNull ProductListContract.Presenter presenter) {

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode){
      case 10001:
        // resultCode is not checked: any result that returns data applies its "show_city", saves
        // it and shows it.
        if (data != null){
          city=data.getStringExtra("show_city");
          PreferencesUtils.putString("location",city);
          tvCity.setText(city);
        }
        break;
    }
  }

  @Override public void showLoading() {
    refreshLayout.setRefreshing(true);
  }

  @Override public void hideLoading() {
    refreshLayout.setRefreshing(false);
  }

  @Override
  public void showProducts(final ArrayList<Product> products) {
    // Keeps the same list object the adapter wraps. Later redraws only show new rows if that list
    // has been changed in place.
    productList = products;
    setTitleAlpha(0);
    CommonAdapter adapter = new CommonAdapter<Product>(activity, R.layout.item_loan, products) {

      @Override
      protected void convert(ViewHolder holder, Product loan, int position) {
        GlideHelper.getRequests(activity)
          .load(loan.Logo)
          .placeholder(R.drawable.logo_default)
          .into((ImageView) holder.getView(R.id.iv_loan_logo));
        holder.setText(R.id.tv_loan_name, TextUtils.isEmpty(loan.Name) ? "未知" : loan.Name);
        holder.setText(R.id.tv_loan_limit, TextUtils.isEmpty(loan.MoneyLimit) ? "暂无" : loan.MoneyLimit);
        holder.setText(R.id.tv_loan_speed, TextUtils.isEmpty(loan.LoanSpeed) ? "暂无" : loan.LoanSpeed + "放款");
        String timeLimit;
        if (TextUtils.isEmpty(loan.TimeLimit)) {
          holder.setText(R.id.tv_loan_timelimit, "贷款期限暂无");
        } else {
          // A multi-part limit shows the first part without its last character, then "~", then the
          // last part. For example, "3月、6月、12月" becomes "贷款期限3~12月", and a single part is shown
          // whole.
          String[] s1 = loan.TimeLimit.split("、");
          int length = s1.length;
          if (length > 1) {
            timeLimit = "贷款期限" + s1[0].substring(0, s1[0].length() - 1) + "~" + s1[length - 1];
          } else {
            timeLimit = "贷款期限" + s1[0];
          }
          holder.setText(R.id.tv_loan_timelimit, timeLimit);
        }
      }
    };
    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent(activity, LoanDetailActivity.class);
        // Click positions count the two header views, so the first product, at position 2, maps to
        // index 0.
        intent.putExtra("loan_detail", (Serializable) products.get(position - 2));
        startActivity(intent);
      }

      @Override
      public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
      }
    });
    LinearLayoutManager lm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(lm);
    // Two headers are added: the top layout, then the recommendation image.
    HeaderAndFooterWrapper headerAdapter = new HeaderAndFooterWrapper(adapter);
    headerAdapter.addHeaderView(LayoutInflater.from(activity)
      .inflate(R.layout.layout_home_top, null));
    ImageView imageView = new ImageView(activity);
    imageView.setImageResource(R.drawable.home_loanrecom);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
    layoutParams.gravity = Gravity.CENTER;
    layoutParams.topMargin = ResUtils.getDimension(R.dimen.dp10);
    layoutParams.bottomMargin = ResUtils.getDimension(R.dimen.dp10);
    imageView.setLayoutParams(layoutParams);
    headerAdapter.addHeaderView(imageView);
    //header 加载更多
    wrapperAdapter = new LoadMoreAdapter(headerAdapter);
    //加载更多帮助类
    loadMoreHelper = new LoadMoreHelper(recyclerView, wrapperAdapter);
    loadMoreHelper.setOnLoadMoreListener(this);
    // An empty list shows the empty layout and turns load-more off. loadMoreHelper is already
    // built at this point. A list with products hides an empty layout left from before.
    emptyLayout.setVisibility(View.GONE);
    if (products.size() < 1) {
      showEmptyState();
    }
    // The adapter is set last, after the headers, footer helper and empty state are ready.
    recyclerView.setAdapter(wrapperAdapter);
  }

  @Override
  public void showEmptyState() {
    // The click listener lets a tap retry the load through onClick.
    emptyLayout.setVisibility(View.VISIBLE);
    emptyLayout.setOnClickListener(this);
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
  public void setLoadMoreEnabled(boolean enabled) {

  }

  /**
   * Load-more stays off during the refresh; showRefreshedProducts turns it back on.
   */
  @Override public void onRefresh() {
    presenter.refresh();
    if (loadMoreHelper != null)
      loadMoreHelper.setLoadMoreEnabled(false);
  }

  @Override public void showRefreshedProducts() {
    refreshLayout.setRefreshing(false);
    // The empty layout is hidden only when the list has rows; otherwise it is left as it is.
    if (productList != null && productList.size() > 0)
      emptyLayout.setVisibility(View.GONE);
    if (loadMoreHelper != null)
      loadMoreHelper.setLoadMoreEnabled(true);
    if (wrapperAdapter != null)
      wrapperAdapter.notifyDataSetChanged();
  }

  @Override public void onLoadMoreStart() {
    // The refresh gesture stays off until appendProducts, showNoMoreProducts or showEmptyState
    // turns it back on.
    refreshLayout.setEnabled(false);
    presenter.loadMore();
  }

  @Override public void appendProducts() {
    refreshLayout.setEnabled(true);
    // There is no null check here, so this must only run after showProducts has created the helper
    // and the adapter.
    loadMoreHelper.loadMoreComplete();
    wrapperAdapter.notifyDataSetChanged();
  }

  @Override public void showNoMoreProducts() {
    loadMoreHelper.loadMoreComplete();
    // Load-more stays off until the next refresh succeeds.
    loadMoreHelper.setLoadMoreEnabled(false);
    refreshLayout.setEnabled(true);
  }

  private void setTitleAlpha(int alpha) {
    // Alpha values of 255 and above set the opaque color once; further scrolling past the range
    // skips repainting until alpha drops below 255. For example, 300 paints opaque, and 400
    // afterwards does nothing.
    if (alpha >= 255) {
      if (titleAlpha < 255) {
        titleAlpha = 255;
        titleLayout.setBackgroundColor(Color.argb(255, 251, 129, 77));
      }
    } else {
      titleAlpha = alpha;
      titleLayout.setBackgroundColor(Color.argb(alpha, 251, 129, 77));
    }
  }

  @Override public void onResume() {
    super.onResume();
    Log.i(TAG, "onResume: 首页");
    // onPageStart and onPageEnd must use the same page name for Umeng to pair them.
    MobclickAgent.onPageStart("首页分页");
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("首页分页");
  }
}
