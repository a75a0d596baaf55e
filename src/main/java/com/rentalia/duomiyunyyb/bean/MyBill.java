/*
 * A plain data holder with one getter and setter per field.
 */
package com.rentalia.duomiyunyyb.bean;

/**
 * One bill of the t_bill table. btype 1 is income, 2 is pay; rdate is its "yyyy-MM-dd" day.
 */
public class MyBill {
    /**
     * A boxed Integer, so it can be null, unlike the primitive uid and rid.
     */
    private Integer id;
    private long uid;
    /**
     * Also boxed, so it can be null when the value is absent.
     */
    private Integer btype;
    private int rid;
    private String rname;
    private String icon;
    /**
     * Utils.roundByScale can turn it into text with fixed decimals, e.g. 179.5 at scale 2 gives
     * "179.50".
     */
    private double amount;
    /**
     * Utils.formateSimpleDate parses it, and gives null when the text is not in that format.
     */
    private String rdate;
    private String gentime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Integer getBtype() {
        return btype;
    }

    public void setBtype(Integer btype) {
        this.btype = btype;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public String getGentime() {
        return gentime;
    }

    public void setGentime(String gentime) {
        this.gentime = gentime;
    }
}
