/*
 * Declares one Retrofit service, built once in INSTANCE through ServiceFactory. Each method
 * returns an Observable that sends its POST when it is subscribed to, and ServiceFactory's
 * converter unwraps the envelope, so only the Result reaches subscribers.
 */
package com.galdalia.dgk.net;

import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.entry.response.BannerResp;
import com.galdalia.dgk.entry.response.FAQ;
import com.galdalia.dgk.entry.response.LoginResp;
import com.galdalia.dgk.entry.response.Message;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.net.net.common.ServiceFactory;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The loan face's endpoints, on the same server as hzgo.api.ApiService. Each call posts the
 * request entry as JSON and hands on the reply's payload.
 */
public interface ApiClient {

    /**
     * INSTANCE is created when the interface is first used; if the api.base.url system property is
     * set at that moment, it replaces the base URL.
     */
    ApiClient INSTANCE = ServiceFactory.createService(ApiClient.class, "https://api.service.example/asp/");

    static ApiClient getInstance() {
        return INSTANCE;
    }

    @POST("config/dgkconfig")
    Observable<AppConfig> getAppConfig(@Body BaseReqEntry entry);

    /**
     * Calls typed Object only signal success; a missing Result arrives as an empty JSON object
     * read as Object, never as null.
     */
    @POST("vcode/getquickloginvcode")
    Observable<Object> sendCode(@Body BaseReqEntry entry);

    @POST("login/quicklogin")
    Observable<LoginResp> quickLogin(@Body BaseReqEntry entry);

    /**
     * Posts to login/slientlogin; its reply has the same LoginResp shape as quickLogin's.
     */
    @POST("login/slientlogin")
    Observable<LoginResp> getUserInfo(@Body BaseReqEntry entry);

    /**
     * An absent Result becomes an empty list, so subscribers need not check for null.
     */
    @POST("image/banner")
    Observable<List<BannerResp>> getBanners(@Body BaseReqEntry entry);

    @POST("product/indexproduct")
    Observable<List<Product>> getProductList(@Body BaseReqEntry entry);

    @POST("product/loanproduct")
    Observable<List<Product>> getProducts(@Body BaseReqEntry entry);

    /**
     * An absent Result becomes a Product built from an empty JSON object, with every field at its
     * default.
     */
    @POST("product/productinfo")
    Observable<Product> getProductInfo(@Body BaseReqEntry entry);

    @POST("question/list")
    Observable<List<FAQ>> getFaqList(@Body BaseReqEntry entry);

    @POST("suggest/send")
    Observable<Object> submitFeedback(@Body BaseReqEntry entry);

    /**
     * An absent Result becomes 0, so a count of zero and a missing count look the same.
     */
    @POST("msg/unreadmsgcount")
    Observable<Integer> getMessageCount(@Body BaseReqEntry entry);

    @POST("msg/list")
    Observable<List<Message>> getMessages(@Body BaseReqEntry entry);

    @POST("msg/updateisread")
    Observable<Object> markMessageRead(@Body BaseReqEntry entry);

    @POST("statistics/urlload")
    Observable<Object> recordProductVisit(@Body BaseReqEntry entry);

    @POST("statistics/urldown")
    Observable<Object> recordProductClick(@Body BaseReqEntry entry);

    @POST("statistics/urlregister")
    Observable<Object> recordProductApply(@Body BaseReqEntry entry);
}
