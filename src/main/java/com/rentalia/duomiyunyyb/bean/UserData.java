package com.rentalia.duomiyunyyb.bean;

/**
 * One choice of a pick list: the text shown and its position, counted from 1.
 */
public class UserData {
    private String text;
    private int position;

    public UserData(String text, int position) {
        this.text = text;
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getPosition() {
        return position;
    }
}
