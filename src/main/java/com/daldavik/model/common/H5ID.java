package com.daldavik.model.common;

/**
 * The record of a shop application (00007/02018): the h5_id of its result page, the phone that
 * applied and when it was kept. Stored in preferences as JSON.
 */
public class H5ID {
    private String h5_id = "";
    private String phone = "";
    private String time = "";

    public String getH5_id() {
        return h5_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
