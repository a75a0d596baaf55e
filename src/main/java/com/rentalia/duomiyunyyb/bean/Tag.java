package com.rentalia.duomiyunyyb.bean;

/**
 * A feedback tag: its name and whether it is picked.
 */
public class Tag {
    private boolean checked;
    private String name;

    public Tag(boolean checked, String name) {
        this.checked = checked;
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }
}
