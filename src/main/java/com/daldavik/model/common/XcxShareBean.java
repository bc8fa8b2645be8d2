package com.daldavik.model.common;

/**
 * What a shop's mini-program card is shared with (02025): its picture, title, text and page.
 */
public class XcxShareBean {
    private String img_url = "";
    private String title = "";
    private String context = "";
    private String xcx_url = "";

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getXcx_url() {
        return xcx_url;
    }
}
