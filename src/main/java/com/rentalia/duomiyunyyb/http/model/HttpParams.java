package com.rentalia.duomiyunyyb.http.model;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were put; sent in the query of a GET and as the form of a
 * POST. Values may be Chinese: they are encoded when sent.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /**
     * Values already here for the same keys are overwritten; a null set adds nothing.
     */
    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }
}
