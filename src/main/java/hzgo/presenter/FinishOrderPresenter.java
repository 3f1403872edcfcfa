/*
 * Loads the user's order list from the server and shows only its finished orders. start triggers
 * the first loadMore. Each call posts a request with no payload, bound to the fragment's
 * lifecycle. On success it hands the Finished list to the view and passes hasNextPage to
 * setRefreshing.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import app.loan.contract.FinishOrderContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.OrderPage;
import app.util.BasicParamsManager;

import hzgo.api.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FinishOrderPresenter implements FinishOrderContract.Presenter {
    private static final String TAG = "FinishOrderPresenter";
    private final FinishOrderContract.View view;
    private final RxFragment fragment;

    public FinishOrderPresenter(@NonNull final FinishOrderContract.View view,
                                final RxFragment fragment) {
        this.view = view;
        this.fragment = fragment;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadMore();
    }

    /**
     * Cleared only when a skip happens, so the no-token skip fires at most once. Starting with
     * token abc requests and leaves the flag true. After logout, the next call with an empty token
     * skips and clears it, and later calls request even without a token.
     */
    private boolean firstLoad = true;

    @Override
    public void loadMore() {
        String token = PreferencesUtils.getString("token");
        // 首次加载且未登录时跳过请求
        if (firstLoad && TextUtils.isEmpty(token)) {
            firstLoad = false;
            return;
        }

        // createEntry carries no payload; the server returns the whole OrderPage and only Finished
        // is read.
        BaseReqEntry entry = BasicParamsManager.getInstance().createEntry();
        ApiClient.getService().getOrderList(entry)
                .compose(fragment.<OrderPage>bindToLifecycle())
                .compose(LoadingTransformer.<OrderPage>bindLoading(fragment.getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OrderPage>() {
                    @Override
                    public void onSuccess(OrderPage orderPage) {
                        // A null Finished becomes an empty list, so the view always gets a
                        // non-null list on success.
                        if (orderPage.Finished != null) {
                            view.showOrders(orderPage.Finished);
                        } else {
                            ArrayList<OrderPage.OrderItem> list = new ArrayList<>();
                            view.showOrders(list);
                        }
                    }

                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().logoutToLogin();
                    }

                    @Override
                    public void onFinished(boolean hasNextPage) {
                        view.setRefreshing(hasNextPage);
                    }
                });
    }
}
