/*
 * Persists server cookies in the private "cookie_store" preferences as one string set per host,
 * each entry a cookie's text form that is parsed back on load. Saving merges the new cookies,
 * keyed by name, over those still valid for the host and rewrites the whole set. Both methods lock
 * the instance, and the reentrant lock lets the save call the load.
 */
package com.rentalia.duomiyunyyb.http.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalia.duomiyunyyb.http.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies that servers set in SharedPreferences, one set per host, so they last across
 * runs of the app.
 */
public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        // OkHttpUtils.init has to run first; with no context this throws NullPointerException.
        prefs = OkHttpUtils.getContext().getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, String> kept = new HashMap<String, String>();
        for (Cookie cookie : loadForRequest(url)) {
            kept.put(cookie.name(), cookie.toString());
        }
        for (Cookie cookie : cookies) {
            kept.put(cookie.name(), cookie.toString());
        }
        // commit writes synchronously before returning, on the OkHttp thread that handles the
        // response.
        prefs.edit().putStringSet(url.host(), new HashSet<String>(kept.values())).commit();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (String text : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, text);
            // Text that fails to parse yields null and is dropped, as are expired cookies; because
            // a save starts from this list, both also leave the stored set on the next save.
            if (cookie != null && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
