package com.daldavik.model.vip;

/**
 * A member group. group_id "0" ("我的会员") holds the members with no group. visiable is kept only
 * on the device, in the cached group list: whether the member tree shows the group open.
 */
public class Group {

    private String group_id = "";
    private String group_name = "";
    private boolean visiable;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }
}
