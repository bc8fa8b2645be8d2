/*
 * Holds the detail strings for one contact in a Serializable bean. The fields have package-private
 * access, so classes in the same package can read or write them directly as well as through the
 * accessors, which store and return values unchanged. Every field starts as null.
 */
package com.daldavik.model.vip;

import java.io.Serializable;

public class VipInfoDetail implements Serializable {
    /**
     * No initializers are given, so each of these fields is null until assigned.
     */
    String name_nick;
    String inst_ass_id;
    String of_user_id;
    String user_name_remark;
    String user_name;
    String user_img_url;
    String user_phone;
    String car_brand_name;
    String user_car_code;

    public String getName_nick() {
        return name_nick;
    }

    public void setName_nick(String name_nick) {
        this.name_nick = name_nick;
    }

    public String getInst_ass_id() {
        return inst_ass_id;
    }

    public void setInst_ass_id(String inst_ass_id) {
        this.inst_ass_id = inst_ass_id;
    }

    public String getOf_user_id() {
        return of_user_id;
    }

    public void setOf_user_id(String of_user_id) {
        this.of_user_id = of_user_id;
    }

    /**
     * user_name_remark is stored separately from user_name and name_nick; nothing in this class
     * chooses among them.
     */
    public String getUser_name_remark() {
        return user_name_remark;
    }

    public void setUser_name_remark(String user_name_remark) {
        this.user_name_remark = user_name_remark;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getUser_car_code() {
        return user_car_code;
    }

    public void setUser_car_code(String user_car_code) {
        this.user_car_code = user_car_code;
    }
}
