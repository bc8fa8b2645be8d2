/*
 * Holds one account's profile as flat string properties, plus a list of CarRepairProject entries,
 * in a Serializable bean whose only behaviour is getter and setter pairs that read and write
 * fields directly. No method validates, converts or derives anything, so numeric-looking values
 * such as the count_ fields and user_score stay strings and any parsing is left to callers. The
 * fields are the only state, and calls may come in any order. What a getter returns before its
 * setter runs depends on the field's initial value: null for some fields, a fixed string for
 * others.
 */
package com.daldavik.model.user;

import com.daldavik.ui.activity.common.CarRepairProject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's members;
 * adding, removing or renaming fields changes that identifier and affects reading back objects
 * written by an earlier shape of this class.
 */
public class UserInfo implements Serializable {
    /**
     * This field and the others down to server_phone have no initializer, so on a fresh object
     * their getters return null until a setter runs.
     */
    private String user_phone_show;
    private String inst_id;
    private String inst_name;
    private String user_phone;
    private String user_score;
    private String count_collect;
    private String user_birthday;
    private String user_sex;
    private String user_ass_time;
    private String user_email;
    //角色
    private String role;
    //个人头像小
    private String user_img_url_small;
    private String count_card;
    private String user_name;
    private String count_look;
    private String user_img_url;
    private String count_follow;
    private String server_phone;
    /**
     * From here the string fields start as empty strings rather than null, so a caller reading an
     * unset value gets "" and can call string methods on it without a null check, unless a setter
     * has stored null.
     */
    private String trade_type = "";
    private String trade_type_name = "";
    private String inst_logo_url = "";
    private String addr_all = "";
    private String y = "";
    private String x = "";
    private String inst_sel = "";
    private String my_lore = "";
    private String robot_server = "";
    //商城
    private String sub_shop_manage = "";

    /**
     * The numbered sub_power fields run 1, 2, 4, 5 and 6; each starts empty and is exposed only
     * through its own getter and setter pair below.
     */
    private String sub_power_1 = "";

    private String sub_power_2 = "";

    private String sub_power_4 = "";

    private String sub_power_5 = "";

    private String sub_power_6 = "";
    private String inst_logo_url_up = "";
    private String inst_name_up = "";
    private String inst_phone = "";
    private String inst_update = "";
    /**
     * These two defaults differ from the rest: a new object reports trade_type_bigcar as "0" and
     * trade_type_smallcar as "1" before anything is set. Code that treats "" as unset would see
     * them as already set.
     */
    private String trade_type_bigcar = "0";
    private String trade_type_smallcar = "1";
    private String inst_shop = "";
    /**
     * Like the user fields above, device_id and device_type start as null, not empty.
     */
    private String device_id;
    private String device_type;
    //汽修厂商品属性
    private List<CarRepairProject> car_repair_project = new ArrayList<>();

    /**
     * These accessors appear before the fields they use; Java resolves instance fields regardless
     * of where they are declared in the class body.
     */
    public String getPower_inst_1() {
        return power_inst_1;
    }

    public void setPower_inst_1(String power_inst_1) {
        this.power_inst_1 = power_inst_1;
    }

    public String getPower_inst_2() {
        return power_inst_2;
    }

    public void setPower_inst_2(String power_inst_2) {
        this.power_inst_2 = power_inst_2;
    }

    /**
     * Declared between methods but still ordinary instance fields, initialized to "" when the
     * object is constructed.
     */
    private String power_inst_1 = "";
    private String power_inst_2 = "";


    public String getSub_power_6() {
        return sub_power_6;
    }

    public void setSub_power_6(String sub_power_6) {
        this.sub_power_6 = sub_power_6;
    }

    /**
     * Starts empty; it is read and written only through the accessor pair that follows.
     */
    private String xiaoqu_input_url = "";

    public String getXiaoqu_input_url() {
        return xiaoqu_input_url;
    }

    public void setXiaoqu_input_url(String xiaoqu_input_url) {
        this.xiaoqu_input_url = xiaoqu_input_url;
    }

    public String getSub_power_1() {
        return sub_power_1;
    }

    public void setSub_power_1(String sub_power_1) {
        this.sub_power_1 = sub_power_1;
    }

    public String getSub_power_2() {
        return sub_power_2;
    }

    public void setSub_power_2(String sub_power_2) {
        this.sub_power_2 = sub_power_2;
    }

    public String getSub_power_4() {
        return sub_power_4;
    }

    public void setSub_power_4(String sub_power_4) {
        this.sub_power_4 = sub_power_4;
    }

    public String getSub_power_5() {
        return sub_power_5;
    }

    public void setSub_power_5(String sub_power_5) {
        this.sub_power_5 = sub_power_5;
    }

    public String getSub_shop_manage() {
        return sub_shop_manage;
    }

    public void setSub_shop_manage(String sub_shop_manage) {
        this.sub_shop_manage = sub_shop_manage;
    }

    public String getInst_shop() {
        return inst_shop;
    }

    public void setInst_shop(String inst_shop) {
        this.inst_shop = inst_shop;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the
     * returned list changes this object's state.
     */
    public List<CarRepairProject> getCar_repair_project() {
        return car_repair_project;
    }

    /**
     * Stores the caller's reference as is, so the caller and this object share one list
     * afterwards. Passing null makes the getter return null.
     */
    public void setCar_repair_project(List<CarRepairProject> car_repair_project) {
        this.car_repair_project = car_repair_project;
    }

    public String getTrade_type_bigcar() {
        return trade_type_bigcar;
    }

    public void setTrade_type_bigcar(String trade_type_bigcar) {
        this.trade_type_bigcar = trade_type_bigcar;
    }

    public String getTrade_type_smallcar() {
        return trade_type_smallcar;
    }

    public void setTrade_type_smallcar(String trade_type_smallcar) {
        this.trade_type_smallcar = trade_type_smallcar;
    }

    /**
     * Starts as an empty string, unlike the null-initialized user fields at the top of the class.
     */
    private String inst_ass_req = "";
    public String getInst_ass_req() {
        return inst_ass_req;
    }

    public void setInst_ass_req(String inst_ass_req) {
        this.inst_ass_req = inst_ass_req;
    }

    public String getInst_logo_url_up() {
        return inst_logo_url_up;
    }

    public void setInst_logo_url_up(String inst_logo_url_up) {
        this.inst_logo_url_up = inst_logo_url_up;
    }

    public String getInst_name_up() {
        return inst_name_up;
    }

    public void setInst_name_up(String inst_name_up) {
        this.inst_name_up = inst_name_up;
    }

    public String getInst_phone() {
        return inst_phone;
    }

    public void setInst_phone(String inst_phone) {
        this.inst_phone = inst_phone;
    }

    public String getInst_update() {
        return inst_update;
    }

    public void setInst_update(String inst_update) {
        this.inst_update = inst_update;
    }

    public String getInst_sel() {
        return inst_sel;
    }

    public void setInst_sel(String inst_sel) {
        this.inst_sel = inst_sel;
    }

    public String getMy_lore() {
        return my_lore;
    }

    public void setMy_lore(String my_lore) {
        this.my_lore = my_lore;
    }

    public String getRobot_server() {
        return robot_server;
    }

    public void setRobot_server(String robot_server) {
        this.robot_server = robot_server;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getTrade_type_name() {
        return trade_type_name;
    }

    public void setTrade_type_name(String trade_type_name) {
        this.trade_type_name = trade_type_name;
    }

    public String getInst_logo_url() {
        return inst_logo_url;
    }

    public void setInst_logo_url(String inst_logo_url) {
        this.inst_logo_url = inst_logo_url;
    }

    public String getAddr_all() {
        return addr_all;
    }

    public void setAddr_all(String addr_all) {
        this.addr_all = addr_all;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    /**
     * Returns null until setRole is called, because role has no initializer.
     */
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUser_img_url_small() {
        return user_img_url_small;
    }

    public void setUser_img_url_small(String user_img_url_small) {
        this.user_img_url_small = user_img_url_small;
    }

    public String getCount_card() {
        return count_card;
    }

    public void setCount_card(String count_card) {
        this.count_card = count_card;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCount_look() {
        return count_look;
    }

    public void setCount_look(String count_look) {
        this.count_look = count_look;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getCount_follow() {
        return count_follow;
    }

    public void setCount_follow(String count_follow) {
        this.count_follow = count_follow;
    }

    public String getServer_phone() {
        return server_phone;
    }

    public void setServer_phone(String server_phone) {
        this.server_phone = server_phone;
    }

    public String getUser_ass_time() {
        return user_ass_time;
    }

    public void setUser_ass_time(String user_ass_time) {
        this.user_ass_time = user_ass_time;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getCount_collect() {
        return count_collect;
    }

    public void setCount_collect(String count_collect) {
        this.count_collect = count_collect;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    /**
     * Returns null on a fresh object, since user_phone is one of the uninitialized fields.
     */
    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    /**
     * Also null until set; its value is kept separately from user_phone, with no link between the
     * two.
     */
    public String getUser_phone_show() {
        return user_phone_show;
    }

    public void setUser_phone_show(String user_phone_show) {
        this.user_phone_show = user_phone_show;
    }

}
