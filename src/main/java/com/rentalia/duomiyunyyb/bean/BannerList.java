/*
 * Public-field holder for one banner: id, name, image, link and a string flag.
 */
package com.rentalia.duomiyunyyb.bean;

public class BannerList {
    public int dataId;
    public String name;
    public String img;
    public String url;
    public String flag;
}
