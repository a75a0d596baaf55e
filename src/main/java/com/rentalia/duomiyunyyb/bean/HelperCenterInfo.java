package com.rentalia.duomiyunyyb.bean;

import java.util.List;

/**
 * A help-center entry: a question with its answers as children, or an answer.
 */
public class HelperCenterInfo {
    private String info;
    private List<HelperCenterInfo> childs;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<HelperCenterInfo> getChilds() {
        return childs;
    }

    public void setChilds(List<HelperCenterInfo> childs) {
        this.childs = childs;
    }
}
