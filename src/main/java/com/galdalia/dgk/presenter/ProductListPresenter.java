/*
 * Pages a product list for a fragment. start and refresh reset the page to 1 and loadMore advances
 * it; all three go through loadProducts with a type code of 0, 1 or 2. Results land in one
 * products list that the view receives through showProducts, so later refresh and append calls
 * only tell the view that this shared list changed. A false flag in onFinished shows the empty
 * state.
 */
package com.galdalia.dgk.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.ProductListContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.common.util.RequestFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProductListPresenter implements ProductListContract.Presenter {

    private static final String TAG = "ProductListPresenter";
    private final ProductListContract.View view;
    private final Context context;
    private final RxFragment fragment;

    /**
     * This same instance is passed to the view and is only cleared and refilled, never replaced,
     * so the view's reference stays current.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Set once the view has been handed the product list by a first load.
     */
    private boolean listShown;
    /**
     * The page sent with each request; it is 0 until start or refresh sets it to 1.
     */
    private int page;
    private int pageSize;

    public ProductListPresenter(@NonNull ProductListContract.View view, RxFragment fragment) {
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.fragment = $Gson$Preconditions.checkNotNull(fragment);
        // fragment.getContext() must be non-null, so the presenter has to be built while the
        // fragment is attached.
        this.context = $Gson$Preconditions.checkNotNull(fragment.getContext());
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Resetting before loadProducts(0) makes the first load ask for page 1, even if start runs
        // again later.
        page = 1;
        loadProducts(0);
    }

    @Override
    public void refresh() {
        // A refresh also goes back to page 1, dropping any pages that loadMore had reached.
        page = 1;
        loadProducts(1);
    }

    @Override
    public void loadMore() {
        // The page advances before the request goes out, so the request asks for the next page. A
        // failed request steps it back, so the next loadMore asks for the same page again.
        page++;
        loadProducts(2);
    }

    /**
     * @param type 自定义类型，0--加载第一页。1--刷新。2--加载更多
     */
    @Override
    public void loadProducts(final int type) {
        BaseReqEntry reqEntry = RequestFactory.getInstance().create(null);
        // The page is read when the request is built, so the value that start, refresh or loadMore
        // set just before is the one sent.
        reqEntry.setPage(page);
        // The request ends with the fragment's lifecycle, while the loading indicator is bound to
        // its host activity.
        ApiClient.getInstance().getProductList(reqEntry).compose(fragment.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(fragment.getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<List<Product>>(){
            @Override
            public void onData(List<Product> data) {
                handleProducts(data);
            }

            @Override
            protected void onTokenAbate() {
                App.getInstance().restartToMain();
            }

            @Override
            public void onFinished(boolean noDataError) {
                if (!noDataError){
                    // Only type 2 moved the page, so only it is stepped back; for example, at page
                    // 3 a failing loadMore sends page 4 and then returns to 3.
                    if (type == 2) page--;
                    view.showEmptyState();
                }
            }

            public void handleProducts(List<Product> data) {
                switch (type){
                    case 0:
                        // Clearing first keeps a repeated start from duplicating products.
                        products.clear();
                        products.addAll(data);
                        //加载第一页
                        listShown = true;
                        // The cast holds because products is always the ArrayList created with the
                        // field.
                        view.showProducts((ArrayList<Product>) products);
                        // After a first load the footer is switched off in the view, and nothing
                        // in this class switches it back on.
                        view. setLoadMoreEnabled(false);
                        break;
                    case 1:
                        //刷新
                        products.clear();
                        // The list is refilled in place, so a view that already holds it sees the
                        // new content.
                        products.addAll(data);
                        // After a failed first load the view has no list yet; it gets one.
                        if (!listShown) {
                            listShown = true;
                            view.showProducts((ArrayList<Product>) products);
                        }
                        // Runs in both branches, after showProducts when the view had no list yet.
                        view.showRefreshedProducts();
                        break;
                    case 2:
                        //加载更多
                        if (data.size()>0){
                            products.addAll(data);
                            view.appendProducts();
                        }else {
                            view.showNoMoreProducts();
                        }
                        break;
                }
            }
        });
    }
}
