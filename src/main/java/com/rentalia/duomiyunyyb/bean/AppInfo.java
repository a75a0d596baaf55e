/*
 * Public-field holder for one loan product listing, with rates, amounts and the apply count kept
 * as strings.
 */
package com.rentalia.duomiyunyyb.bean;

import java.util.List;

public class AppInfo {
    public int id;
    public String name;
    public String deadline;
    public String img;
    public String description;
    public String monthRate;
    public String amount;
    public String auditDesc;
    public String conditionDesc;
    public String url;
    public String applyCount;
    public int flag;
    public int categoryId;
    public List<TagImage> tagList;
    /**
     * A non-static inner class, so building a TagImage directly needs an enclosing AppInfo
     * instance.
     */
    public class  TagImage{
         public String img;
    }
}
