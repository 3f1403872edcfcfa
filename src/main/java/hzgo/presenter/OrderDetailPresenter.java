/*
 * Loads the detail of one order from the server and hands it to the view. loadDetail puts the
 * order number into a request entry and lets BasicParamsManager fill in the shared parameters. The
 * call runs on the IO scheduler with the reply on the main thread, bound to the activity's
 * lifecycle and wrapped in the loading transformer. A token failure logs the user out to the login
 * screen.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import hzgo.api.ApiClient;
import app.loan.contract.OrderDetailContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.OrderDetailReqEntry;
import hzgo.entry.response.OrderDetail;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {
    private static final String TAG = "OrderDetailPresenter";

    private final OrderDetailContract.View view;
    private final RxAppCompatActivity activity;

    public OrderDetailPresenter(@NonNull OrderDetailContract.View view, RxAppCompatActivity activity) {
        // There are no null checks here: a null view throws at setPresenter below, while a null
        // activity fails only once loadDetail calls bindToLifecycle.
        this.view = view;
        this.activity = activity;

        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadDetail(String orderNo) {
        OrderDetailReqEntry entry = new OrderDetailReqEntry();
        entry.setOrderNo(orderNo);
        BaseReqEntry req = BasicParamsManager.getInstance().fillEntry(entry);

        ApiClient.getService()
                .getOrderInfo(req)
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
                        // The cast assumes getOrderInfo emits an OrderDetail, which then goes to
                        // the view unchanged.
                        handleDetail((OrderDetail) o);
                    }

                    private void handleDetail(OrderDetail data) {
                        view.showDetail(data);
                    }

                    @Override
                    public void onFinished(boolean result) {

                    }
                });
    }
}
