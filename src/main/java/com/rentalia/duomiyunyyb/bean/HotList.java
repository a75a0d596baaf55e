/*
 * One group of hot loans: an id, a types string and its Loan entries. HotAdapter reads each Loan's
 * name, sketch, amount, monthRate and tagList size.
 */
package com.rentalia.duomiyunyyb.bean;

import java.util.List;

public class HotList {
    public int id;
    public String types;
    public List<Loan> loans;

    public static class Loan {
        public int id;
        public String name;
        public String amount;
        public String img;
        public String monthRate;
        public String sketch;
        public List<Image> tagList;

        public static class Image {
            public int id;
            public String name;
            public String img;
        }
    }
}
