package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 web engine SDK (a renderer, not rebuilt here): the app's web pages
 * use the system WebView, so initialising the engine does nothing.
 */
public class QbSdk {
    public static void initX5Environment(Context context, Object callback) {
    }
}
