/*
 * Holds one shared client setup: the setters add to an OkHttpClient.Builder and return the
 * instance for chaining, and getOkHttpClient builds the client on first use and keeps it. Requests
 * from get and post copy the common headers and params when they are created, and BaseRequest
 * sends them with the built client and posts results through the main-looper handler.
 * Configuration therefore has to happen before the first request is executed, because later
 * builder changes don't reach the cached client.
 */
package com.rentalia.duomiyunyyb.http.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rentalia.duomiyunyyb.http.model.HttpHeaders;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.request.GetRequest;
import com.rentalia.duomiyunyyb.http.request.PostRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: configured once by MyApplication, then used through get and post. The
 * common headers and params go with every request.
 */
public class OkHttpUtils {
    /**
     * Set by init and read by PersistentCookieStore; it stays null until init runs.
     */
    private static Application context;
    private static OkHttpUtils instance;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls can't create two instances.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * Logs each request and its answer under the tag.
     */
    public OkHttpUtils debug(final String tag) {
        // Each call adds another interceptor, so calling debug twice logs every line twice.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Log.d(tag, request.method() + " " + request.url());
                Response response = chain.proceed(request);
                Log.d(tag, response.code() + " " + request.url());
                return response;
            }
        });
        return this;
    }

    public OkHttpUtils setConnectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setReadTimeOut(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setWriteTimeOut(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setCookieStore(CookieJar cookieStore) {
        builder.cookieJar(cookieStore);
        return this;
    }

    public OkHttpUtils addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public OkHttpUtils addCommonParams(HttpParams params) {
        commonParams.put(params);
        return this;
    }

    /**
     * Returns the live object, not a copy; a request copies it only while it is being constructed.
     */
    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public Handler getDelivery() {
        return delivery;
    }

    /**
     * Builds the client once; after that the setters still change the builder but not the client
     * returned here.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }
}
