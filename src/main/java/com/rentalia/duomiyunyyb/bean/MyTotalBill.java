/*
 * One day of bills: income and pay totals, a date string and the detail entries.
 * MyBillTotalAdapter reads it to build one day row.
 */
package com.rentalia.duomiyunyyb.bean;

import java.util.List;

public class MyTotalBill {
    /**
     * Boxed Double, so a missing total can be null. MyBillTotalAdapter replaces a null total with
     * 0.00 through the setters before display.
     */
    private Double dayTotalIncome;
    private Double dayTotalPay;
    /**
     * Parsed by Utils.formateSimpleDate when the day label is built.
     */
    private String rdate;
    private List<MyBill> details;

    public String getRdate() {
        return rdate;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public Double getDayTotalPay() {
        return dayTotalPay;
    }

    public void setDayTotalPay(Double dayTotalPay) {
        this.dayTotalPay = dayTotalPay;
    }

    public Double getDayTotalIncome() {
        return dayTotalIncome;
    }

    public void setDayTotalIncome(Double dayTotalIncome) {
        this.dayTotalIncome = dayTotalIncome;
    }

    public List<MyBill> getDetails() {
        return details;
    }

    public void setDetails(List<MyBill> details) {
        this.details = details;
    }

}
