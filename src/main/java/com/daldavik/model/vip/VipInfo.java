/*
 * Holds one contact's profile strings and, through the interface method chinese, supplies a
 * display name chosen from the stored fields. Every field starts as an empty string, and the
 * accessors store and return values unchanged. The interface method is the only logic: it reads
 * name_nick and user_name at call time, so its result follows whatever the setters last stored.
 */
package com.daldavik.model.vip;

import com.daldavik.common.utils.StringUtils;
import com.daldavik.ui.view.contact.cn.CN;

/**
 * Implements CN and no other interface; the class itself does not declare Serializable.
 */
public class VipInfo implements CN {

    /**
     * Every field here starts as "", so getters on a fresh object return empty strings rather than
     * null unless a setter stores null.
     */
    private String inst_ass_id = "";

    private String user_sex = "";
    private String of_user_id = "";
    private String car_brand_name = "";
    private String user_img_url_small = "";
    private String user_name = "";
    private String accid = "";
    private String user_level = "";
    private String user_phone = "";
    private String user_car_code = "";


    private String ass_time = "";
    private String name_nick = "";
    private String user_img_url = "";
    private String group_id = "";
    private String group_name = "";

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

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getName_nick() {
        return name_nick;
    }

    public void setName_nick(String name_nick) {
        this.name_nick = name_nick;
    }

    public String getAss_time() {
        return ass_time;
    }

    public void setAss_time(String ass_time) {
        this.ass_time = ass_time;
    }

    public String getInst_ass_id() {
        return inst_ass_id;
    }

    public void setInst_ass_id(String inst_ass_id) {
        this.inst_ass_id = inst_ass_id;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getOf_user_id() {
        return of_user_id;
    }

    public void setOf_user_id(String of_user_id) {
        this.of_user_id = of_user_id;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getUser_img_url_small() {
        return user_img_url_small;
    }

    public void setUser_img_url_small(String user_img_url_small) {
        this.user_img_url_small = user_img_url_small;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_car_code() {
        return user_car_code;
    }

    public void setUser_car_code(String user_car_code) {
        this.user_car_code = user_car_code;
    }


    /**
     * Returns name_nick when StringUtils.isEmpty reports it as not empty, otherwise user_name. For
     * example, with name_nick left at its default "" and user_name "Li", the result is "Li". With
     * name_nick set to "Boss", the result is "Boss" whatever user_name holds. If both are empty,
     * the empty user_name is returned.
     */
    @Override
    public String chinese() {
        if (!StringUtils.isEmpty(name_nick)) {
            return name_nick;
        } else {
            return user_name;
        }
    }

}
