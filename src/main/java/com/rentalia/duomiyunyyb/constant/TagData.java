/*
 * Static factories that build fixed choice lists: four feedback tags and three UserData option
 * sets whose codes start at 1. Each call returns a new ArrayList of new objects, so a caller can
 * change its copy without affecting lists returned to other callers.
 */
package com.rentalia.duomiyunyyb.constant;

import com.rentalia.duomiyunyyb.bean.Tag;
import com.rentalia.duomiyunyyb.bean.UserData;

import java.util.ArrayList;
import java.util.List;

public class TagData {

    /**
     * All four tags are built with false as their flag, and the list keeps insertion order.
     */
    public  static List<Tag> getTags(){
        List<Tag> list = new ArrayList<>();
        Tag tag2 = new Tag(false,"流程繁琐");
        Tag tag4 = new Tag(false,"体验问题");
        Tag tag6 = new Tag(false,"app故障");
        Tag tag5 = new Tag(false,"其他");
        list.add(tag2);
        list.add(tag4);
        list.add(tag6);
        list.add(tag5);
        return list;
    }

    /**
     * Codes run 1 to 5 in list order, so each code equals its index plus one.
     */
    public static List<UserData> getUserJob(){
        List<UserData> list = new ArrayList<>();
        UserData userData1 = new UserData("上班族",1);
        UserData userData2 = new UserData("个体户",2);
        UserData userData3 = new UserData("企业主",3);
        UserData userData4 = new UserData("自由职业",4);
        UserData userData5 = new UserData("学生",5);
        list.add(userData1);
        list.add(userData2);
        list.add(userData3);
        list.add(userData4);
        list.add(userData5);
        return list;
    }

    /**
     * Seven income brackets coded 1 to 7 from lowest to highest, so a larger code means a higher
     * bracket.
     */
    public static List<UserData> getUserSr(){
        List<UserData> list = new ArrayList<>();
        UserData userData1 = new UserData("2000元/月以下",1);
        UserData userData2 = new UserData("2000-5000元/月",2);
        UserData userData3 = new UserData("5000-8000元/月",3);
        UserData userData4 = new UserData("8000-10000元/月",4);
        UserData userData5 = new UserData("10000-15000元/月",5);
        UserData userData6 = new UserData("15000-20000元/月",6);
        UserData userData7 = new UserData("20000元/月以上",7);
        list.add(userData1);
        list.add(userData2);
        list.add(userData3);
        list.add(userData4);
        list.add(userData5);
        list.add(userData6);
        list.add(userData7);
        return list;
    }

    /**
     * Two-option set in which 有 is coded 1 and 无 is coded 2.
     */
    public static List<UserData> getUserXyk(){
        List<UserData> list = new ArrayList<>();
        UserData userData1 = new UserData("有",1);
        UserData userData2 = new UserData("无",2);
        list.add(userData1);
        list.add(userData2);
        return list;
    }

}
