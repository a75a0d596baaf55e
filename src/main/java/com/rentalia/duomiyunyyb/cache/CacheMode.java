package com.rentalia.duomiyunyyb.cache;

/**
 * How a request uses the response cache; the app asks for none.
 */
public enum CacheMode {
    NO_CACHE
}
