/*
 * Loads one product's detail. loadProductDetail puts the id into a ProductInfoReqEntry, wraps it
 * through RequestFactory and requests it with ApiClient, bound to the activity's lifecycle and
 * loading indicator. The result comes back on the main thread and goes straight to the view.
 * onTokenAbate restarts the app to its main screen.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.ProductDetailContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.ProductInfoReqEntry;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProductDetailPresenter implements ProductDetailContract.Presenter {

    private static final String TAG = "LoanDetailPresenter";

    private final ProductDetailContract.View view;
    private final RxAppCompatActivity activity;

    public ProductDetailPresenter(@NonNull ProductDetailContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        view.setPresenter(this);
    }

    /**
     * Nothing loads here; the detail arrives only through loadProductDetail, which needs the
     * product id that start lacks.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadProductDetail(int productId ) {
        ProductInfoReqEntry productInfoReqEntry = new ProductInfoReqEntry();
        productInfoReqEntry.setProductId(productId);
        BaseReqEntry reqEntry = RequestFactory.getInstance().create(productInfoReqEntry);
        // The io scheduler runs the call, and main-thread delivery lets handleProduct touch the
        // view directly.
        ApiClient.getInstance().getProductInfo(reqEntry).compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Product>() {

            @Override
            public void onData(Product data) {
                handleProduct(data);
            }

            @Override
            protected void onTokenAbate() {
                App.getInstance().restartToMain();
            }

            // The flag is ignored, so a failed load changes nothing on the view from this
            // presenter.
            @Override
            public void onFinished(boolean noDataError) {
            }

            public void handleProduct(Product data) {
                // The data goes to the view unchecked, unlike the null checks in the FAQ and about
                // presenters.
                view.showProductDetail(data);
            }
        });
    }
}
