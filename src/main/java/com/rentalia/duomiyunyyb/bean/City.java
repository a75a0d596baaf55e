/*
 * Name and value of one city. Province.toString prints each City through this toString.
 */
package com.rentalia.duomiyunyyb.bean;

public class City {
    public String name;
    public String value;


    @Override
    public String toString() {
        return "City{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }



}
