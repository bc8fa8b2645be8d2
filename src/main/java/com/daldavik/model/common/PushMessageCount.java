/*
 * Holds a single count as a String that starts as "" rather than null, until setAss_req_count
 * replaces it.
 */
package com.daldavik.model.common;

/**
 * 消息接口推送
 */
public class PushMessageCount {
    String ass_req_count = "";

    public String getAss_req_count() {
        return ass_req_count;
    }

    public void setAss_req_count(String ass_req_count) {
        this.ass_req_count = ass_req_count;
    }


}
