/*
 * A province name and value, with its cities in child. toString prints the child list, which
 * prints each City through its own toString.
 */
package com.rentalia.duomiyunyyb.bean;

import java.util.List;

public class Province {
    public String name;
    public String value;
    public List<City> child;

    @Override
    public String toString() {
        return "Province{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", child=" + child +
                '}';
    }
}
