/*
 * Receives the picked names and codes, province at index 0 and city at index 1, when a picker is
 * confirmed.
 */
package com.rentalia.duomiyunyyb.Utils;

public interface ChooseCityInterface {
    void sure(String[] newCityArray, String[] newCodeArray);
}
