/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. Each method returns an RxJava
 * Observable, and the request runs only when something subscribes. Presenters reach it through
 * ApiClient.getService(), wrap their payload into a BaseReqEntry and POST it as the request body,
 * then read the typed result in their observer. A few methods use other encodings: url-encoded
 * form fields, multipart uploads, and GET queries with a Cache-Control header. Paths are relative,
 * so each one resolves against the base URL the shared instance was built with.
 */
package hzgo.api;

import com.galdalia.dgk.net.net.common.BasicResponse;

import hzgo.entry.BaseReqEntry;
import hzgo.entry.response.AppConfig;
import hzgo.entry.response.BannerResp;
import hzgo.entry.response.FAQ;
import hzgo.entry.response.LoginResp;
import hzgo.entry.response.Message;
import hzgo.entry.response.OrderDetail;
import hzgo.entry.response.OrderPage;
import hzgo.entry.response.OrderSave;
import hzgo.entry.response.Product;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The two Cache-Control methods mark responses as cacheable for 100 seconds. login and
 * loginWithForm post to the same path: one sends a serialized body, the other sends url-encoded
 * fields from the map. In uploadImages, the quote marks in each part name close the name and
 * append a filename, so both images go under field pic, as image1.png and image2.png. Parts passed
 * as MultipartBody.Part carry their own headers, so they take no name. Methods typed
 * Observable<Object> leave the reply untyped, and the Integer ones expect a bare number.
 */
public interface ApiService {

    /**
     * 增加缓存
     */
    @GET("福利/10/1")
    @Headers("Cache-Control: public, max-age=100")
    Observable<List<LoginResp>> getWelfare();

    /**
     * 利用注解,在方法上一起缓存
     */
    @Headers("Cache-Control: public, max-age=100")
    @GET("everySay/selectAll.do")
    Observable<List<LoginResp>> listEverySay(@Query("page") int page, @Query("rows") int rows);


    /**
     * json的方式上传数据
     */
    @POST("sec/v1.1.0/login")
    Observable<LoginResp> login(@Body BaseReqEntry body);

    /**
     * 表单方式提交登录参数
     */
    @FormUrlEncoded
    @POST("sec/v1.1.0/login")
    Observable<LoginResp> loginWithForm(@FieldMap Map<String, Object> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST("upload/uploadFile.do")
    Observable<BasicResponse> uploadFile(@Part("filename") String description, @PartMap() Map<String, RequestBody> maps);

    /**
     * form-data 的方式带参上传文件
     */
    @Multipart
    @POST("upload/uploadFile.do")
    Observable<BasicResponse<BasicResponse>> uploadPhonePassword(@Part("phone") RequestBody phone,
                                                                 @Part("password") RequestBody password,
                                                                 @Part MultipartBody.Part file);

    /**
     * 上传两个文件
     */
    @Multipart
    @POST("upload/uploadFile.do")
    Observable<BasicResponse> uploadImages(@Part("filename") String description,
                         @Part("pic\"; filename=\"image1.png") RequestBody imgRp1,
                         @Part("pic\"; filename=\"image2.png") RequestBody imgRp2);

    /**
     * form-data 的方式无参上传多个文件
     */
    @Multipart
    @POST("upload/uploadFile.do")
    Observable<BasicResponse> uploadParts(@Part() List<MultipartBody.Part> parts);

    /**
     * 验证码快速登录获取
     */
    @POST("vcode/getquickloginvcode")
    Observable<Object> getQuickLoginVcode(@Body BaseReqEntry entry);

    /**
     * 验证码快速登录
     */
    @POST("login/quicklogin")
    Observable<LoginResp> quickLogin(@Body BaseReqEntry entry);

    /**
     * 静默登录
     */
    @POST("login/slientlogin")
    Observable<LoginResp> silentLogin(@Body BaseReqEntry entry);

    /**
     * 获取Banner
     */
    @POST("image/banner")
    Observable<List<BannerResp>> getBanners(@Body BaseReqEntry entry);

    /**
     * 获取消息列表
     */
    @POST("msg/list")
    Observable<List<Message>> getMessages(@Body BaseReqEntry entry);

    /**
     * 获取未读消息数量
     */
    @POST("msg/unreadmsgcount")
    Observable<Integer> getUnreadMessageCount(@Body BaseReqEntry entry);

    /**
     * 标记未读消息为已读
     */
    @POST("msg/updateisread")
    Observable<Object> updateMessageRead(@Body BaseReqEntry entry);


    /**
     * 最新产品
     */
    @POST("product/indexproduct")
    Observable<List<Product>> getIndexProducts(@Body BaseReqEntry entry);

    /**
     * 产品列表
     */
    @POST("product/loanproduct")
    Observable<List<Product>> getLoanProducts(@Body BaseReqEntry entry);

    /**
     * 产品详情
     */
    @POST("product/productinfo")
    Observable<Product> getProductInfo(@Body BaseReqEntry entry);

    /**
     * 常见问题
     */
    @POST("question/list")
    Observable<List<FAQ>> getFaqList(@Body BaseReqEntry entry);

    /**
     * 投诉建议
     */
    @POST("suggest/send")
    Observable<Object> sendSuggestion(@Body BaseReqEntry entry);

    /**
     * 配置信息
     */
    @POST("config/dgkconfig")
    Observable<AppConfig> getAppConfig(@Body BaseReqEntry entry);

    /**
     * 上报url加载
     */
    @POST("statistics/urlload")
    Observable<Object> reportUrlLoad(@Body BaseReqEntry entry);

    /**
     * 上报url下载
     */
    @POST("statistics/urldown")
    Observable<Object> reportUrlDown(@Body BaseReqEntry entry);

    /**
     * 上报url注册
     */
    @POST("statistics/urlregister")
    Observable<Object> reportUrlRegister(@Body BaseReqEntry entry);

    /**
     * 估价
     */
    @POST("order/price")
    Observable<Integer> getOrderPrice(@Body BaseReqEntry entry);

    /**
     * 获取订单列表
     */
    @POST("order/list")
    Observable<OrderPage> getOrderList(@Body BaseReqEntry entry);

    /**
     * 保存订单详情
     */
    @POST("order/save")
    Observable<OrderSave> saveOrder(@Body BaseReqEntry entry);

    /**
     * 获取订单详情
     */
    @POST("order/info")
    Observable<OrderDetail> getOrderInfo(@Body BaseReqEntry entry);

    /**
     * 保存OCR信息
     */
    @POST("ocr/saveocrinfo")
    Observable<Object> saveOcrInfo(@Body BaseReqEntry entry);

    /**
     * 登录
     */
    @POST("login/pwdlogin")
    Observable<LoginResp> passwordLogin(@Body BaseReqEntry entry);

}
