/*
 * Submits the two ID card image addresses for the real-name screen. saveOcrInfo nests them in the
 * request's OcrInfo object, fills in the shared parameters and sends the request on the IO
 * scheduler, with the reply on the main thread and bound to the activity's lifecycle. The view
 * learns the outcome only from onFinished. A token failure logs the user out to the login screen.
 */
package hzgo.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import hzgo.api.ApiClient;
import app.loan.contract.RealNameContract;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.request.OcrInfoReqEntry;
import app.util.BasicParamsManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the real-name view. Its only request submits ID card image URLs.
 */
public class RealNamePresenter implements RealNameContract.Presenter {

    private static final String TAG = "RealNamePresenter";

    private final RealNameContract.View view;
    private final RxAppCompatActivity activity;

    public RealNamePresenter(@NonNull RealNameContract.View view, RxAppCompatActivity activity) {
        // These are stored without null checks: a null view throws at setPresenter, and a null
        // activity throws only when saveOcrInfo runs.
        this.view = view;
        this.activity = activity;

        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void saveOcrInfo(String front, String back) {
        OcrInfoReqEntry req = new OcrInfoReqEntry();

        OcrInfoReqEntry.OcrInfo ocrInfo = new OcrInfoReqEntry.OcrInfo();
        // front goes to UrlFrontcard and back to UrlBackcard, so swapping the arguments swaps the
        // sides sent; null values are stored as given.
        ocrInfo.UrlFrontcard = front;
        ocrInfo.UrlBackcard = back;
        req.OcrInfo = ocrInfo;

        BaseReqEntry entry = BasicParamsManager.getInstance().fillEntry(req);
        ApiClient.getService()
                .saveOcrInfo(entry)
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


                    }

                    @Override
                    public void onFinished(boolean result) {

                        // The boolean from DefaultObserver is passed straight to the view.
                        view.showSaveResult(result);
                    }
                });
    }

}
