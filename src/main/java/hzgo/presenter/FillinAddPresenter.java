/*
 * Submits a filled-in order in one of two ways. submit posts the order info through the shared
 * ApiService and tells the view on success. submitWithRemark instead appends an order to the
 * OrderPage kept in preferences and reports success after a fixed wait. Both paths end in the same
 * view.showSuccess call.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.loan.contract.FillinAddContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.AddInfoReqEntry;
import hzgo.entry.response.OrderPage;
import hzgo.entry.response.OrderSave;
import app.util.BasicParamsManager;

import hzgo.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FillinAddPresenter implements FillinAddContract.Presenter {
    private static final String TAG = "FillinAddPresenter";
    private final FillinAddContract.View view;
    private final RxAppCompatActivity activity;

    public FillinAddPresenter(@NonNull final FillinAddContract.View view,
                              final RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void submit(AddInfoReqEntry.OrderInfo orderInfo) {
        AddInfoReqEntry reqEntry = new AddInfoReqEntry();
        reqEntry.OrderInfo = orderInfo;
        BaseReqEntry entry = BasicParamsManager.getInstance().fillEntry(reqEntry);
        ApiClient.getService().saveOrder(entry)
                .compose(activity.<OrderSave>bindToLifecycle())
                .compose(LoadingTransformer.<OrderSave>bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OrderSave>() {
                    @Override
                    public void onSuccess(OrderSave result) {
                        // The returned OrderSave is not read; only success is reported.
                        view.showSuccess();
                    }

                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().logoutToLogin();
                    }

                    @Override
                    public void onFinished(boolean hasNextPage) {
                    }
                });
    }

    @Override
    public void submitWithRemark(final AddInfoReqEntry.OrderInfo orderInfo, final String mobile) {
        // Calls no server: the order is recorded in local storage only, after a delay.
        view.showLoading();
        // 延迟后在本地保存一条待审核订单
        App.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the stored OrderPage by its class and uses a new empty page when none is
                // stored yet. Missing Unfinished or All lists are created so the add calls below
                // cannot fail on null.
                OrderPage orderPage = PreferencesUtils.getObject(OrderPage.class);
                if (orderPage == null)
                    orderPage = new OrderPage();
                if (orderPage.Unfinished == null) {
                    ArrayList<OrderPage.OrderItem> list = new ArrayList<>();
                    orderPage.Unfinished = list;
                }
                if (orderPage.All == null) {
                    ArrayList<OrderPage.OrderItem> list = new ArrayList<>();
                    orderPage.All = list;
                }
                OrderPage.OrderItem orderItem = new OrderPage.OrderItem();
                // Math.random() is in [0,1), so this gives 1000000 to 9999999, a seven-digit
                // number; for example, 0.5 gives (4.5+1)*1000000 = 5500000. Existing numbers are
                // not checked, so repeats are possible.
                int result = (int) ((Math.random() * 9 + 1) * 1000000);
                orderItem.MobileType = mobile;
                orderItem.OrderNo = "" + result;
                // A new local order starts in status CHECK, with the given mobile stored as its
                // type.
                orderItem.OrderStatus = "CHECK";
                orderItem.Price = orderInfo.Price + "";
                // The same item object goes into both lists, so it appears once in each.
                orderPage.Unfinished.add(orderItem);
                orderPage.All.add(orderItem);
                // Saving the whole page back makes the new order visible to later reads of the
                // stored OrderPage.
                PreferencesUtils.saveObject(orderPage);
                view.showSuccess();
                // Loading stays visible through the whole 5000 ms wait and is hidden only after
                // success is shown.
                view.hideLoading();
            }
        }, 5000);
    }
}
