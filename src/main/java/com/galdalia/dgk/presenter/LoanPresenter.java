/*
 * Drives a loan screen's paged product list and its banner strip. start, refresh and loadMore each
 * set or advance the page counter, then issue one products request and one banners request. Every
 * request runs on an io thread, delivers on the main thread, is bound to the fragment's lifecycle
 * and shows a loading indicator on its activity. The product list is owned here and handed to the
 * view once through showProducts. Later refreshes and appends change that same list in place and
 * only tell the view to redraw. The type passed to loadProducts decides how a response is merged.
 */
package com.galdalia.dgk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

import com.galdalia.dgk.contract.LoanContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.BannerReqEntry;
import com.galdalia.dgk.entry.response.BannerResp;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoanPresenter implements LoanContract.Presenter {

    private static final String TAG = "LoanPresenter";
    private final LoanContract.View view;
    private final Context context;
    private final RxFragment fragment;
    /**
     * Page number sent with the next products request: 1 after start or refresh, and one higher
     * for each loadMore.
     */
    private int page;
    /**
     * After showProducts the view holds this list, so it is cleared and refilled in place. Refresh
     * and append then only notify the view rather than pass the list again.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Set once the view has been handed the product list by a first load.
     */
    private boolean listShown;

    @SuppressLint("RestrictedApi")
    public LoanPresenter(@NonNull LoanContract.View view, RxFragment fragment) {
        this.view = Preconditions.checkNotNull(view);
        this.fragment = Preconditions.checkNotNull(fragment);
        // The context comes from the fragment, so the fragment must be attached when the presenter
        // is built; otherwise checkNotNull throws.
        this.context = Preconditions.checkNotNull(fragment.getContext());
        // Registration comes last, once every field is set.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        page = 1;
        // Type 0 replaces the list contents and hands the list to the view.
        loadProducts(0);
        loadBanners();
    }

    @Override
    public void refresh() {
        // Resetting to page 1 makes a refresh reload from the first page, whatever page loadMore
        // had reached.
        page = 1;
        loadProducts(1);
        loadBanners();
    }

    @Override
    public void loadMore() {
        // The counter is advanced before the request so that the request carries the next page.
        // For example, after start (page 1), one loadMore asks for page 2. A failed request steps
        // it back, so the next loadMore asks for the same page again.
        page++;
        loadProducts(2);
        // Banners are requested again on every load-more, as well as on start and refresh.
        loadBanners();
    }

    @Override
    public void loadBanners() {
        BannerReqEntry entry = new BannerReqEntry();
        // Asks only for banners placed at the LOAN location.
        entry.setShowLocation("LOAN");
        BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);
        ApiClient.getInstance().getBanners(reqEntry)
                .compose(fragment.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(fragment.getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        // An expired token sends the app back to its main screen.
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object t) {
                        // The observer yields Object, so the banner list is cast unchecked.
                        handleBanners((List<BannerResp>) t);
                    }

                    public void handleBanners(List<BannerResp> respList) {
                        // The view takes an ArrayList, so this cast holds only if the response
                        // list is one.
                        view.showBanners((ArrayList<BannerResp>) respList);
                    }
                });
    }

    /**
     * @param type 0 首次加载，1 刷新，2 加载更多
     */
    @Override
    public void loadProducts(int type) {
        // No request-specific entry is wrapped; the only parameter added is the current page.
        BaseReqEntry entry = RequestFactory.getInstance().createRequest(null);
        entry.setPage(page);
        ApiClient.getInstance().getProducts(entry)
                .compose(fragment.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(fragment.getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object t) {
                        handleProducts((List<Product>) t);
                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                        // On failure a load-more's page step is undone. For example, a failed
                        // request for page 3 sets page back to 2, so the next loadMore asks for 3
                        // again. For every type, the view then shows its empty state.
                        if (!isSuccess) {
                            if (type == 2) page--;
                            view.showEmptyState();
                        }
                    }

                    public void handleProducts(List<Product> respList) {
                        switch (type) {
                            // On a first load the contents are replaced and the list is marked as
                            // shown, because showProducts is what gives the view its list.
                            case 0:
                                products.clear();
                                products.addAll(respList);
                                listShown = true;
                                view.showProducts((ArrayList<Product>) products);
                                break;
                            case 1:
                                // A refresh replaces the contents of the shared list in place.
                                products.clear();
                                products.addAll(respList);
                                // After a failed first load the view has no list yet; it gets one.
                                if (!listShown) {
                                    listShown = true;
                                    view.showProducts((ArrayList<Product>) products);
                                }
                                view.showRefreshedProducts();
                                break;
                            case 2:
                                // A non-empty page is appended and the view is told to show the
                                // new rows. An empty page leaves the list unchanged and tells the
                                // view there is nothing more.
                                if (respList.size() > 0) {
                                    products.addAll(respList);
                                    view.appendProducts();
                                } else {
                                    view.showNoMoreProducts();
                                }
                                break;
                        }
                    }
                });
    }


}
