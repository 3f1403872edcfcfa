/*
 * createService builds each service with its own OkHttpClient, the envelope converter below and
 * the RxJava2 call adapter, so every call returns an Observable. The converter runs when a reply
 * arrives. For a failing Ret it throws ApiException, which reaches DefaultObserver.onError, where
 * isTokenExpired chooses between the token callback and a toast of the message.
 */
package com.galdalia.dgk.net.net.common;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Makes the Retrofit services. Bodies are written as their runtime class, so the fields of a
 * request subclass are sent too. Replies come in the envelope {Ret, Msg, Err, Result}: a success
 * hands on Result, any other Ret becomes an ApiException.
 */
public class ServiceFactory {

    /**
     * Replaces the base URL that the clients name, so the app can be pointed at another server.
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    /**
     * These are the Ret values the converter tests: 0 lets Result through and -100 marks the token
     * as expired; any other non-zero Ret is a plain failure.
     */
    public static final int RET_SUCCESS = 0;
    public static final int RET_TOKEN_EXPIRED = -100;

    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    /**
     * One Gson instance serves every service, both for request bodies and for unwrapping replies.
     */
    private static final Gson gson = new Gson();

    private ServiceFactory() {
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        // The system property is read once, when each service is built, so later changes to it do
        // not affect services already made; Retrofit rejects a base URL that does not end in a
        // slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, baseUrl))
                .client(new OkHttpClient())
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * A reply whose Ret is not a success.
     */
    public static class ApiException extends RuntimeException {

        /**
         * Keeps the reply's Ret so that callers can tell token expiry from other failures.
         */
        private final int ret;

        public ApiException(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }

        public boolean isTokenExpired() {
            return ret == RET_TOKEN_EXPIRED;
        }
    }

    private static class EnvelopeConverterFactory extends Converter.Factory {

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return RequestBody.create(JSON, gson.toJson(value));
                }
            };
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    JsonObject envelope;
                    try {
                        // The body is closed in finally, so the connection is released even when
                        // the JSON cannot be parsed.
                        envelope = gson.fromJson(body.charStream(), JsonObject.class);
                    } finally {
                        body.close();
                    }
                    int ret = envelope.get("Ret").getAsInt();
                    if (ret != RET_SUCCESS) {
                        JsonElement msg = envelope.get("Msg");
                        // A missing or JSON-null Msg gives a null message, the same value
                        // DefaultObserver passes to its toast for errors that are not
                        // ApiException.
                        throw new ApiException(ret, msg == null || msg.isJsonNull() ? null : msg.getAsString());
                    }
                    JsonElement result = envelope.get("Result");
                    if (result == null || result.isJsonNull()) {
                        // RxJava refuses null, so an empty payload becomes an empty value.
                        Class<?> raw = TypeToken.get(type).getRawType();
                        // Example: with "Result": null, List<Product> becomes [] and so an empty
                        // list, Integer becomes 0, and Product becomes {} and so a Product with
                        // default fields.
                        result = Collection.class.isAssignableFrom(raw) ? new JsonArray()
                                : Number.class.isAssignableFrom(raw) ? new JsonPrimitive(0) : new JsonObject();
                    }
                    // The type here is the method's payload type, which Retrofit passes with the
                    // Observable wrapper already removed.
                    return gson.fromJson(result, type);
                }
            };
        }
    }
}
