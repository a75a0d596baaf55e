package com.rentalia.duomiyunyyb.callback;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalia.duomiyunyyb.Utils.WaitDialogUtils;
import com.rentalia.duomiyunyyb.http.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows a loading dialog while the request runs. The body is handed on as it is for String.class,
 * else parsed by Gson into the type (or the class when no type is given).
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {
    private final Activity activity;
    private final Class<T> clazz;
    private final Type type;
    private Dialog dialog;

    public DialogCallback(Activity activity, Class<T> clazz, Type type) {
        this.activity = activity;
        this.clazz = clazz;
        this.type = type;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (!activity.isFinishing()) {
            dialog = WaitDialogUtils.createLoadingDialog(activity, "加载中...");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();
        if (clazz == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type != null ? type : clazz);
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        Toast.makeText(activity, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAfter() {
        WaitDialogUtils.closeDialog(dialog);
    }
}
