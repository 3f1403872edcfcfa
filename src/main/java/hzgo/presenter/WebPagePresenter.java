/*
 * The three report methods share one flow. Each returns early when pid is -1 or the token read at
 * construction is empty. Otherwise it wraps pid in a ProductInfoReqEntry, completes it with
 * BasicParamsManager.fillEntry and sends it to a different ApiClient endpoint. Every request is
 * tied to the activity's lifecycle, runs on the io scheduler and delivers on the main thread. The
 * view is used only to register this presenter, and start does nothing.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import hzgo.api.ApiClient;
import app.loan.contract.WebPageContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.ProductInfoReqEntry;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the page's load, download and register to the server. Each call ignores the response body, so nothing in the view
 * changes on success.
 */
public class WebPagePresenter implements WebPageContract.Presenter {
    private static final String TAG = "WebPagePresenter" ;
    private final WebPageContract.View view;
    /**
     * Read once in the constructor. A login after this presenter is built is not seen, and every
     * report call keeps returning early until a new presenter is made.
     */
    private String token;
    private final RxAppCompatActivity activity ;
    public WebPagePresenter(@NonNull WebPageContract.View view,RxAppCompatActivity activity){
        this.view = view ;
        this.activity = activity ;
        this.view.setPresenter(this);
        token = PreferencesUtils.getString("token");
    }
    @Override
    public void start() {

    }

    @Override
    public void reportLoad(int pid) {
        // Example: reportLoad(-1) returns before any entry is built. So does reportLoad(5) when
        // the token was empty at construction.
        if(pid==-1||TextUtils.isEmpty(token)) return;
        ProductInfoReqEntry productInfoReqEntry = new ProductInfoReqEntry();
        productInfoReqEntry.setProductId(pid) ;
        // fillEntry receives the subclass instance with ProductId already set. Its result, typed
        // as the base class, is the object that gets sent.
        BaseReqEntry baseReqEntry = BasicParamsManager.getInstance()
                .fillEntry(productInfoReqEntry) ;
        ApiClient.getService()
                .reportUrlLoad(baseReqEntry)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    protected void onTokenAbate() {
                        // Unlike UnfinishOrderPresenter, which calls logoutToLogin here, the
                        // report calls restart to the main screen.
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object o) {

                    }
                });
    }

    @Override
    public void reportDownload(int pid) {
        // Same guard and flow as reportLoad; only the endpoint, reportUrlDown, differs.
        if(pid==-1||TextUtils.isEmpty(token)) return;
        ProductInfoReqEntry productInfoReqEntry = new ProductInfoReqEntry();
        productInfoReqEntry.setProductId(pid) ;
        BaseReqEntry baseReqEntry = BasicParamsManager.getInstance()
                .fillEntry(productInfoReqEntry) ;
        ApiClient.getService()
                .reportUrlDown(baseReqEntry)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object o) {

                    }
                });
    }

    @Override
    public void reportRegister(int pid) {
        // Same guard and flow as reportLoad; only the endpoint, reportUrlRegister, differs.
        if(pid==-1||TextUtils.isEmpty(token)) return;
        ProductInfoReqEntry productInfoReqEntry = new ProductInfoReqEntry();
        productInfoReqEntry.setProductId(pid) ;
        BaseReqEntry baseReqEntry = BasicParamsManager.getInstance()
                .fillEntry(productInfoReqEntry) ;
        ApiClient.getService()
                .reportUrlRegister(baseReqEntry)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object o) {

                    }
                });
    }
}
