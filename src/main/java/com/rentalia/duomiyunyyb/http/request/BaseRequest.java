/*
 * Carries a request's url, tag, cache mode, params and headers from creation to sending. The
 * constructor seeds params and headers from the shared client's common sets, and the fluent
 * setters add to them. Execute builds the OkHttp request itself and leaves url, method and body to
 * generateRequest in the subclass. The call is enqueued on OkHttp's threads, and each outcome,
 * success or error, is posted to the main looper, where the callback's handler runs and is
 * followed by onAfter.
 */
package com.rentalia.duomiyunyyb.http.request;

import com.rentalia.duomiyunyyb.cache.CacheMode;
import com.rentalia.duomiyunyyb.callback.AbsCallback;
import com.rentalia.duomiyunyyb.http.model.HttpHeaders;
import com.rentalia.duomiyunyyb.http.model.HttpParams;
import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: its settings return the request itself, and execute sends it with the
 * common headers and params of OkHttpUtils, handing the outcome to the callback on the main
 * thread.
 */
public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    /**
     * Copies the common entries into this request's own maps, so common headers or params added
     * later don't reach a request that already exists.
     */
    public BaseRequest(String url) {
        this.url = url;
        OkHttpUtils utils = OkHttpUtils.getInstance();
        params.put(utils.getCommonParams());
        headers.put(utils.getCommonHeaders());
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        // A key already present, for instance from the common params, keeps its position but takes
        // the new value; null adds nothing.
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /**
     * Fills the builder with this request's url and body.
     */
    protected abstract Request generateRequest(Request.Builder builder);

    /**
     * onBefore runs on the caller's thread before anything is built, so an exception thrown while
     * building, such as one for a malformed url, reaches the caller after onBefore and without
     * onAfter.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request.Builder builder = new Request.Builder().tag(tag);
        // header() replaces rather than appends, so each name is sent once, with the value the map
        // holds.
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // The subclass adds url, method and body to a builder that already carries the tag and
        // headers.
        final Request request = generateRequest(builder);
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // Both methods run on an OkHttp worker thread, not the main thread; onFailure has no
        // response, so sendError gets null for it.
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // A non-2xx status becomes an error without parsing: a 404, for example,
                    // reaches onError with the response and the message "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs here on the worker thread, and anything it throws also goes to
                    // onError along with the response.
                    final T data = callback.parseNetworkResponse(response);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(false, data, request, response);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    sendError(call, response, e);
                }
            }

            // Posts onError and onAfter in one runnable, so onAfter runs right after onError on
            // the main thread, with false as the first argument, as on the success path.
            private void sendError(final Call call, final Response response, final Exception e) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(false, call, response, e);
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
