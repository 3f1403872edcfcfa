/*
 * Supplies the home view with fixed local images and requests index products from the server. The
 * constructor checks its three references and then registers itself with the view. start pushes
 * two lists of drawables to the view synchronously, with no network call. loadProducts is the only
 * network path: it takes the entry filled by BasicParamsManager, sets the page, and runs the
 * request on the IO scheduler, with results delivered on the main thread and tied to the
 * fragment's lifecycle.
 */
package hzgo.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.galdalia.dgk.R;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.google.gson.internal.$Gson$Preconditions;
import com.trello.rxlifecycle2.components.support.RxFragment;

import hzgo.api.ApiClient;
import app.loan.contract.HomeContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.Product;
import app.util.BasicParamsManager;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the home tab. It registers itself with the view during construction, so the
 * view must already accept setPresenter by then.
 */
public class HomePresenter implements HomeContract.Presenter {
    private static final String TAG = "HomePresenter";

    private final HomeContract.View view;
    private final RxFragment fragment;
    private final Context context;

    private List<Product> products = new ArrayList<>();
    private int page, count;

    public HomePresenter(@NonNull HomeContract.View view, RxFragment fragment) {
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.fragment = $Gson$Preconditions.checkNotNull(fragment);
        // getContext is null until the fragment is attached, so the presenter must be built after
        // attach; otherwise checkNotNull throws a NullPointerException here, before the view is
        // registered.
        this.context = $Gson$Preconditions.checkNotNull(fragment.getContext());

        // Registration comes last, so the view only ever receives a presenter whose fields are all
        // set.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Categories go to the view before banners, and each call passes a newly built list rather
        // than reusing one.
        loadCategories();
        loadBanners();
    }

    @Override
    public void loadCategories() {
        // The view receives the icons in the order they are added: eight drawables, from
        // hz_home_phone at index 0 to hz_home_camera at index 7.
        ArrayList<Drawable> list = new ArrayList<>();
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_phone));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_pc));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_tv));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_refrigerator));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_air));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_washer));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_pad));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_camera));
        view.showCategories(list);
    }

    @Override
    public void loadBanners() {
        // Three banner drawables, in the order they are added.
        ArrayList<Drawable> list = new ArrayList<>();
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_top_bg));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_top_bg2));
        list.add(ResourceUtils.getDrawable(R.drawable.hz_home_top_bg3));
        view.showBanners(list);
    }

    @Override
    public void loadProducts(int pos) {
        BaseReqEntry entry = BasicParamsManager.getInstance().fillEntry(null);
        entry.setPage(page);
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so callbacks stop
        // once the fragment is gone. subscribeOn runs the request on the IO pool, and observeOn
        // moves every callback, onTokenAbate included, to the main thread.
        ApiClient.getService()
                .getIndexProducts(entry)
                .compose(fragment.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(fragment.getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        // When DefaultObserver reports a token problem, the app logs the user out
                        // and goes to the login screen.
                        App.getInstance().logoutToLogin();
                    }

                    @Override
                    public void onData(Object o) {
                        // The payload arrives as Object. Because of erasure, the cast only checks
                        // that it is a List, so an element of another type fails only when it is
                        // read as a Product.
                        handleProducts((List<Product>) o);
                    }

                    private void handleProducts(List<Product> list) {
                    }

                    @Override
                    public void onFinished(boolean result) {

                    }
                });
    }

}
