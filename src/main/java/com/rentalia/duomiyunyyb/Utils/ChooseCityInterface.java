package com.rentalia.duomiyunyyb.Utils;

/**
 * Callback for a confirmed pick; each array holds the province at index 0 and the city at index 1.
 */
public abstract interface ChooseCityInterface {
    public abstract void sure(String[] newCityArray, String[] newCodeArray);
}
