package com.rentalia.duomiyunyyb.callback;

import android.support.annotation.Nullable;

import com.rentalia.duomiyunyyb.http.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What a request hands its outcome to. parseNetworkResponse runs on the network thread; the
 * other methods run on the main thread.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, @Nullable Response response);

    public void onCacheResponse(boolean isFromCache, T t, Request request, @Nullable Response response) {
    }

    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
    }

    public void onAfter() {
    }
}
