/*
 * Shows the loan product list under a banner header, with pull-to-refresh and paged load-more, as
 * the view driven by LoanPresenter. initView finds the views and builds the banner header, and
 * initData creates and starts the presenter and wires pull-to-refresh. The presenter calls
 * showProducts once to build the adapter chain (item adapter, header wrapper holding the banner,
 * load-more adapter). After that, showRefreshedProducts, appendProducts, showNoMoreProducts and
 * showEmptyState only toggle state and notify the adapter, so the list keeps showing the one
 * passed to showProducts. Refresh and load-more are kept apart: each one disables the other until
 * it finishes.
 */
package com.galdalia.dgk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galdalia.dgk.R;
import com.galdalia.dgk.adapter.LoadMoreAdapter;
import com.galdalia.dgk.contract.LoanContract;
import com.galdalia.dgk.entry.response.BannerResp;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.global.GlideHelper;
import com.galdalia.dgk.presenter.LoanPresenter;
import com.galdalia.dgk.ui.activity.LoanDetailActivity;
import com.galdalia.dgk.ui.activity.WebPageActivity;
import com.galdalia.dgk.widget.BannerGlideImgLoader;
import com.galdalia.dgk.widget.LoadMoreHelper;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

/**
 * 贷款超市Fragment
 *
 */

public class LoanFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,LoanContract.View,LoadMoreHelper.LoadMoreListener{
    /**
     * Log tag used in onResume.
     */
    private static final String TAG = "LoanFragment";

    /**
     * Arguments are an empty Bundle; the fragment reads none of them.
     */
    public static LoanFragment newInstance() {
        Bundle args = new Bundle();
        LoanFragment fragment = new LoanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView recyclerView;     //横幅商品列表
    private LinearLayout emptyLayout;      // 当列表为空时，显示的布局
    private ProgressBar progressBar;
    private Banner banner;
    /**
     * Built once in initView and added as the list header in showProducts, so the banner is item 0
     * of the list.
     */
    private View headerView;            //Banner顶部视图

    private LoanPresenter presenter;
    /**
     * Null until showProducts runs, which is why refresh and empty-state paths check it before
     * use.
     */
    private LoadMoreHelper loadMoreHelper;
    /**
     * Outermost adapter on the RecyclerView; also null until showProducts.
     */
    private LoadMoreAdapter headerAdapter;
    private SwipeRefreshLayout refreshLayout; // 刷新
    /**
     * The list last passed to showProducts; showRefreshedProducts reads it to decide whether to
     * hide the empty layout.
     */
    private ArrayList<Product> products;    //产品列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void initView() {
        // Views are looked up through the host activity, so these IDs must resolve uniquely in the
        // activity's view hierarchy.
        recyclerView = (RecyclerView)activity.findViewById(R.id.rv_loan);
        emptyLayout = (LinearLayout)activity.findViewById(R.id.loan_empty);
        progressBar = (ProgressBar)activity.findViewById(R.id.loan_progressBar);
        // The banner field is set here, and onStart, onStop and showBanners use it without a null
        // check.
        headerView = createBannerHeader();

        refreshLayout = (SwipeRefreshLayout)activity.findViewById(R.id.loan_swiperefreshlayout);
    }

    @Override
    protected void initData() {
        // start triggers the first load, and its callbacks touch views found in initView.
        presenter = new LoanPresenter(this,this);
        presenter.start();

        setupRefresh();
    }

    /**
     * 初始化控件
     */
    private void setupRefresh() {
        // 设置刷新，图标的出现位置
        refreshLayout.setProgressViewOffset(true, 0, 240);
        // 设置刷新颜色
        refreshLayout.setColorSchemeResources(R.color.main_color);
        // 设置刷新监听
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * No listeners are set here; the empty layout's click listener is attached in showEmptyState.
     */
    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Tapping the empty layout reruns the full initial load rather than a refresh.
            case R.id.loan_empty:
                //列表数据为空时,刷新数据
                presenter.start();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored; the presenter is created directly in initData.
     */
    @Override
    public void setPresenter(@NonNull LoanContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyState() {
        // 显示空布局，点击可重新加载
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setOnClickListener(this);

        // Stops any refresh spinner, since an empty result ends the load.
        refreshLayout.setRefreshing(false);
        // A failed load-more left pull-to-refresh off; it is turned back on here.
        refreshLayout.setEnabled(true);
        // showEmptyState can run before showProducts has created the helper, hence the null
        // check. A failed load-more is ended too, so a later refresh can load more again.
        if(loadMoreHelper != null) {
            loadMoreHelper.loadMoreComplete();
            loadMoreHelper.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void showProducts(final ArrayList<Product> products) {
        // The adapter below holds the same list, so later notifyDataSetChanged calls redraw
        // whatever this list contains.
        this.products = products;


        // Binds one product row, replacing empty fields with placeholder text.
        CommonAdapter<Product> adapter = new CommonAdapter<Product>(activity,R.layout.item_loan,products) {

            @Override
            protected void convert(ViewHolder holder, Product product, int position) {
                //设置产品Logo
                GlideHelper.getRequests(activity).load(product.Logo).placeholder(R.drawable.logo_default).into((ImageView) holder.getView(R.id.iv_loan_logo));
                //设置产品名称
                holder.setText(R.id.tv_loan_name,TextUtils.isEmpty(product.Name)?"未知":product.Name);
                //设置产品额度
                holder.setText(R.id.tv_loan_limit,TextUtils.isEmpty(product.MoneyLimit)?"暂无":product.MoneyLimit);
                //设置产品放款速度
                holder.setText(R.id.tv_loan_speed,TextUtils.isEmpty(product.LoanSpeed)?"暂无":product.LoanSpeed + "放款");
                //设置产品贷款期限
                if(TextUtils.isEmpty(product.TimeLimit)){
                    holder.setText(R.id.tv_loan_timelimit,"贷款期限暂无");
                }else{
                    // TimeLimit lists terms separated by "、" and is shown as a first~last range,
                    // dropping the first term's last character as a shared unit. For example,
                    // "7天、14天、30天" splits into three parts, head becomes "7", and the result is
                    // "贷款期限7~30天". A single "30天" gives "贷款期限30天".
                    String [] temp = product.TimeLimit.split("、");
                    String timeLimit = "";
                    int length = temp.length;
                    String head = temp[0];
                    if(length > 1){
                        head = head.substring(0,head.length()-1);
                        timeLimit = "贷款期限"+head+"~"+temp[length-1];
                    }else{
                        timeLimit = "贷款期限"+head;
                    }

                    holder.setText(R.id.tv_loan_timelimit,timeLimit);
                }
            }
        };
        //加入事件监听器
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                //列表带有头部视图,位置需要减一
                Intent intent = new Intent(activity,LoanDetailActivity.class);
                // Uses the products parameter of this call, so a click indexes the list given to
                // showProducts.
                intent.putExtra("loan_detail",products.get(i-1));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // 适配器对象
        HeaderAndFooterWrapper<Product> wrapAdapter = new HeaderAndFooterWrapper<>(adapter);
        //添加HeaderView
        wrapAdapter.addHeaderView(headerView);
        // LoadMoreAdapter wraps the header wrapper, and LoadMoreHelper watches recyclerView to
        // call onLoadMoreStart.
        headerAdapter = new LoadMoreAdapter(wrapAdapter);
        loadMoreHelper = new LoadMoreHelper(recyclerView,headerAdapter);
        loadMoreHelper.setOnLoadMoreListener(this);

        // An empty first page shows the empty layout and disables load-more before the adapter is
        // attached. A page with products hides an empty layout left from before.
        emptyLayout.setVisibility(View.GONE);
        if(products.size() < 1)
            showEmptyState();

        // The adapter is attached last, after the empty check has already set the load-more state.
        recyclerView.setAdapter(headerAdapter);
    }

    /**
     * 创建Banner头部视图
     * @return
     */
    private View createBannerHeader(){
        // Inflated with no parent, since the header wrapper adds it to the list later.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_loan_top,null);
        banner = (Banner)view.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new BannerGlideImgLoader());
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        // Pages change with a depth transition, with a 4000 ms delay between automatic page turns.
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setDelayTime(4000);
        return view;
    }

    @Override
    public void showRefreshedProducts() {
        // If the refreshed list is still empty, the empty layout keeps whatever visibility it
        // already had.
        refreshLayout.setRefreshing(false);
        if(products != null && products.size() > 0)
            emptyLayout.setVisibility(View.GONE);
        // A refresh turned load-more off; the refreshed list can load more again.
        if(loadMoreHelper!=null)
            loadMoreHelper.setLoadMoreEnabled(true);
        // The list was changed in place, so notifying the outer adapter redraws it with the header
        // kept.
        if(headerAdapter!=null)
            headerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreStart() {
        //开始正在加载更多，不应允许同时刷新
        refreshLayout.setEnabled(false);
        // Refresh is turned back on by appendProducts, showNoMoreProducts or showEmptyState,
        // whichever ends the load.
        presenter.loadMore();
    }

    @Override
    public void appendProducts() {
        //允许刷新
        refreshLayout.setEnabled(true);
        // Called only after showProducts, because loadMoreHelper and headerAdapter are
        // dereferenced unchecked here.
        loadMoreHelper.loadMoreComplete();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * The BannerResp objects are passed as images and BannerGlideImgLoader loads them; the click
     * listener indexes the same list.
     */
    @Override
    public void showBanners(final ArrayList<BannerResp> banners) {
        //设置图片集合
        banner.setImages(banners);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerResp banner = banners.get(position);
                // PRODUCT opens the product's web page with its registration URL and ID, and H5
                // opens a plain web page. STATIC and any other value do nothing.
                switch (banner.JumpType){
                    case "PRODUCT":
                        //启动网页
                        Intent intent = new Intent(activity,WebPageActivity.class);
                        intent.putExtra("WebPageTitle",banner.ProductName);
                        intent.putExtra("WebPageUrl",banner.LinkUrl);
                        intent.putExtra("RegisterUrl",banner.RegisterUrl);
                        intent.putExtra("loan_id",banner.ProductId);
                        startActivity(intent);
                        break;
                    case "H5":
                        //启动网页
                        Intent intent2 = new Intent(activity,WebPageActivity.class);
                        intent2.putExtra("WebPageTitle",banner.JumpTitle);
                        intent2.putExtra("WebPageUrl",banner.JumpUrl);
                        startActivity(intent2);
                        break;
                    case "STATIC":
                        break;
                }
            }
        });
    }

    @Override
    public void showNoMoreProducts() {
        // Ends the current load-more and stops further ones; only showRefreshedProducts turns
        // load-more back on.
        loadMoreHelper.loadMoreComplete();
        loadMoreHelper.setLoadMoreEnabled(false);
        //加载更多完成，允许下拉刷新数据
        refreshLayout.setEnabled(true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //下拉列表，刷新数据
        presenter.refresh();
        // Load-more stays off for the duration of the refresh and is re-enabled in
        // showRefreshedProducts.
        if(loadMoreHelper!=null)
            loadMoreHelper.setLoadMoreEnabled(false);
    }

    @Override
    public void onStart() {
        // Banner autoplay follows the fragment's started state; onStop pauses it.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume: 贷款");
        // Page-view tracking start; onPause ends the same page name, so the two strings must
        // match.
        MobclickAgent.onPageStart("贷款分页");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("贷款分页");
    }
}
