/*
 * Loads the order history for the progress view each time start runs and merges it with a page
 * cached in preferences. loadOrders sends a base entry to the order-list service on the IO
 * scheduler, bound to the activity's lifecycle with the loading transformer, and handles the reply
 * on the main thread. The view gets the merged list from onData and the result flag from
 * onFinished.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import hzgo.api.ApiClient;
import app.loan.contract.OrderProgressContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.OrderPage;
import app.util.BasicParamsManager;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderProgressPresenter implements OrderProgressContract.Presenter {
    private static final String TAG = "OrderProgressPresenter";

    private final OrderProgressContract.View view;
    private final RxAppCompatActivity activity;

    public OrderProgressPresenter(@NonNull OrderProgressContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadOrders();
    }

    /* 获取历史订单 */
    @Override
    public void loadOrders() {
        // No paging or filter fields are set, so the request carries only the shared parameters.
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        ApiClient.getService()
                .getOrderList(entry)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().logoutToLogin();
                    }

                    @Override
                    public void onData(Object o) {
                        handlePage((OrderPage) o);
                    }

                    private void handlePage(OrderPage data) {
                        // A null list from the server becomes an empty one, so both the merge
                        // below and the view always get a non-null list.
                        if (data.All == null) {
                            data.All = new ArrayList<>();
                        }
                        // The cached page is appended after the server's orders. With three orders
                        // from the server and two cached, the view gets five, with the server's
                        // three first. Nothing here removes duplicates, so an order present in
                        // both lists appears twice.
                        OrderPage page = PreferencesUtils.getObject(OrderPage.class);
                        if (page != null && page.All != null) data.All.addAll(page.All);
                        view.showOrders(data.All);
                    }

                    @Override
                    public void onFinished(boolean result) {
                        // setRefreshing receives the observer's result flag exactly as it is
                        // passed in.
                        view.setRefreshing(result);
                    }
                });
    }

}
