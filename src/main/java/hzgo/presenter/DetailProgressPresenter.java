/*
 * Fetches one order's detail from the server by order number and passes it to the view. loadDetail
 * wraps the number in a request entry and posts it through the shared ApiService on the io
 * scheduler. It delivers the OrderDetail on the main thread, with the request bound to the
 * activity's lifecycle. onTokenAbate logs out to the login screen. start does nothing, so the view
 * must call loadDetail itself.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.DetailProgressContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.OrderDetailReqEntry;
import hzgo.entry.response.OrderDetail;
import app.util.BasicParamsManager;

import hzgo.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DetailProgressPresenter implements DetailProgressContract.Presenter {
    private static final String TAG = "DetailProgressPresenter";
    private final DetailProgressContract.View view;
    private final RxAppCompatActivity activity;

    public DetailProgressPresenter(@NonNull final DetailProgressContract.View view,
                                   final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }


    @Override
    public void loadDetail(String orderNumber) {
        OrderDetailReqEntry reqEntry = new OrderDetailReqEntry();
        // The number is sent as given; nothing here checks it for null or empty.
        reqEntry.setOrderNo(orderNumber);
        BaseReqEntry entry = BasicParamsManager.getInstance().fillEntry(reqEntry);
        ApiClient.getService().getOrderInfo(entry)
                .compose(activity.<OrderDetail>bindToLifecycle())
                .compose(LoadingTransformer.<OrderDetail>bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OrderDetail>() {
                    @Override
                    public void onSuccess(OrderDetail bean) {
                        view.showDetail(bean);
                    }

                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().logoutToLogin();
                    }

                    // hasNextPage is ignored for a single detail.
                    @Override
                    public void onFinished(boolean hasNextPage) {
                    }
                });
    }
}
