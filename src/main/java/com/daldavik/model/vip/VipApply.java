/*
 * Carries the details of one application record as a Serializable bean of strings. The values are
 * stored and returned exactly as given, with no checks or derived values. Every field starts as
 * null, so a freshly built instance returns null from each getter until the matching setter is
 * called.
 */
package com.daldavik.model.vip;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's identifier is computed from the class
 * shape and changes when fields change.
 */
public class VipApply implements Serializable {
    private String city_name;

    private String of_user_id;
    private String create_time;
    private String ret_text;
    private String user_img_url_small;
    private String accid;
    private String user_name;
    /**
     * ret_state_name and ret_state are separate fields; nothing here keeps them consistent, so
     * setting one leaves the other unchanged.
     */
    private String ret_state_name;

    private String ret_state;
    private String user_img_url;
    private String inst_ass_req_id;
    private String inst_id;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getOf_user_id() {
        return of_user_id;
    }

    public void setOf_user_id(String of_user_id) {
        this.of_user_id = of_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRet_text() {
        return ret_text;
    }

    public void setRet_text(String ret_text) {
        this.ret_text = ret_text;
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

    public String getRet_state_name() {
        return ret_state_name;
    }

    public void setRet_state_name(String ret_state_name) {
        this.ret_state_name = ret_state_name;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getRet_state() {
        return ret_state;
    }

    public void setRet_state(String ret_state) {
        this.ret_state = ret_state;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getInst_ass_req_id() {
        return inst_ass_req_id;
    }

    public void setInst_ass_req_id(String inst_ass_req_id) {
        this.inst_ass_req_id = inst_ass_req_id;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }
}
