/*
 * Loads the order list for a view and shows its unfinished orders, with locally cached ones added.
 * start simply runs loadMore. loadMore either opens LoginActivity or requests the list through
 * ApiClient. That request is tied to the fragment's lifecycle and to a loading indicator, runs on
 * the io scheduler and delivers results on the main thread. The hasIntent flag persists across
 * calls, so the login screen opens at most once per presenter.
 */
package hzgo.presenter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import hzgo.api.ApiClient;
import app.loan.contract.UnfinishOrderContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.OrderPage;
import hzgo.ui.activity.LoginActivity;
import app.util.BasicParamsManager;

import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UnfinishOrderPresenter implements UnfinishOrderContract.Presenter {
    private static final String TAG = "UnfinishOrderPresenter";
    private final UnfinishOrderContract.View view;
    /**
     * Starts true and is only ever cleared, never set back.
     */
    private boolean hasIntent = true ;
    private final RxFragment fragment;
    public UnfinishOrderPresenter(@NonNull UnfinishOrderContract.View view, RxFragment fragment) {
        this.view = view;
        this.fragment = fragment;
        // Registers itself with the view in the constructor, so the view holds this presenter
        // before start runs.
        this.view.setPresenter(this);

    }

    @Override
    public void start() {
        loadMore();
    }

    @Override
    public void loadMore() {
        String token = PreferencesUtils.getString("token");
        // Only redirect to login once; afterwards load orders even without a token
        if(hasIntent && TextUtils.isEmpty(token)){
            hasIntent = false ;
            Intent intent = new Intent(fragment.getActivity(), LoginActivity.class) ;
            fragment.startActivity(intent);
        }else{
            // Built by createEntry with no subclass fields added; getOrderList receives this plain
            // base entry.
            BaseReqEntry reqEntry = BasicParamsManager.getInstance().createEntry() ;
            // subscribeOn moves the network call to the io scheduler, and observeOn delivers
            // results on the main thread, where the view is updated.
            ApiClient.getService().
                    getOrderList(reqEntry).
                    compose(fragment.bindToLifecycle())
                    .compose(LoadingTransformer.bindLoading(fragment.getActivity()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver() {
                        @Override
                        public void onData(Object o) {
                            // The cast assumes the service emits an OrderPage; any other type
                            // throws ClassCastException here.
                            handlePage((OrderPage) o);
                        }

                        @Override
                        protected void onTokenAbate() {
                            // Handled by logging out to the login screen; no orders are shown on
                            // this path.
                            App.getInstance().logoutToLogin();
                        }

                        public void handlePage(OrderPage orderPage){
                            // Replaces a null list with an empty one, so the addAll below and
                            // showOrders never receive null.
                            if(orderPage.Unfinished==null){
                                orderPage.Unfinished = new ArrayList<>() ;
                            }
                            // Append locally cached unfinished orders
                            OrderPage chePage = PreferencesUtils.getObject(OrderPage.class) ;
                            if(chePage!=null && chePage.Unfinished!=null){
                                // Example: 2 server orders plus 3 cached orders give a list of 5,
                                // with the server orders first. Entries that appear in both
                                // sources are not merged.
                                orderPage.Unfinished.addAll(chePage.Unfinished);
                            }

                            UnfinishOrderPresenter.this.view.showOrders(orderPage.Unfinished);
                        }

                        @Override
                        public void onFinished(boolean isEmpty) {
                            // Passes DefaultObserver's empty flag straight to setRefreshing.
                            view.setRefreshing(isEmpty);
                        }


                    });
        }
    }
}
