/*
 * Keeps headers by name in first-put order; a repeated name replaces its value in place, and
 * merging another instance copies its entries, skipping null.
 */
package com.rentalia.duomiyunyyb.http.model;

import java.util.LinkedHashMap;

/**
 * Request headers in the order they were put.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
