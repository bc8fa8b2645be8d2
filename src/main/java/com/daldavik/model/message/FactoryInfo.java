/*
 * Holds a title, detail text and a list of Message.URL images, and every field is null until set.
 * The setter keeps the passed list itself, so later edits to that list show through getNotify_img.
 */
package com.daldavik.model.message;

import java.util.List;

public class FactoryInfo {
    private String notify_detail;
    private List<Message.URL> notify_img;
    private String notify_title;

    public String getNotify_title() {
        return notify_title;
    }

    public void setNotify_title(String notify_title) {
        this.notify_title = notify_title;
    }

    public String getNotify_detail() {
        return notify_detail;
    }

    public void setNotify_detail(String notify_detail) {
        this.notify_detail = notify_detail;
    }

    public List<Message.URL> getNotify_img() {
        return notify_img;
    }

    public void setNotify_img(List<Message.URL> notify_img) {
        this.notify_img = notify_img;
    }
}
