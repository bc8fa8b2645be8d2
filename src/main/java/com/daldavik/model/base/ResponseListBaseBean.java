package com.daldavik.model.base;

import java.util.List;

/**
 * The server's reply: msg_code ("0000" is success), msg and a list of data.
 */
public class ResponseListBaseBean<T> extends BaseBean {

    private String msg_code;
    private String msg;
    private List<T> data;
    /**
     * Sent beside the data by some requests, e.g. the staff member's name with 02024.
     */
    private String user_name;

    public String getMsg_code() {
        return msg_code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }

    public String getUser_name() {
        return user_name;
    }
}
