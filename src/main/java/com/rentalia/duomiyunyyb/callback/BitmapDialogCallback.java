package com.rentalia.duomiyunyyb.callback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * Shows a loading dialog while the request runs and hands on the body decoded as a Bitmap.
 */
public abstract class BitmapDialogCallback extends DialogCallback<Bitmap> {

    public BitmapDialogCallback(Activity activity) {
        super(activity, Bitmap.class, null);
    }

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
