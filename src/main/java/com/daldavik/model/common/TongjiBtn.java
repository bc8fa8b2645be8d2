package com.daldavik.model.common;

/**
 * One statistics page (00005, type_id "tongji"): its name and the page address, to which the app
 * token is appended.
 */
public class TongjiBtn {
    private String name = "";
    private String val1 = "";

    public String getName() {
        return name;
    }

    public String getVal1() {
        return val1;
    }
}
