/*
 * Describes one listing, mostly as String values with plain getters and setters, plus an
 * AddressShop in shopAddrDetail, a list of nested City entries in paycity and an int count_limit.
 * Fields in the first two declarations start as "". The sm_ka_ group, sm_money_chou,
 * sm_money_chou_txt, shopAddrDetail and paycity start null, and count_limit starts at 0, so
 * callers must treat the groups differently. Prices, counts and dates stay as text;
 * getScore_money_give is the one accessor that converts, turning its stored String into an int.
 */
package com.daldavik.model.server;

import com.daldavik.model.common.AddressShop;

import java.util.List;

public class Commodity {

    /**
     * These fields default to "", so their getters return an empty string, not null, until a
     * setter runs; a setter may still store null.
     */
    private String count_out_show = "",
            sm_name = "", shop_sm_id = "", sm_detail = "", sm_img_all_url = "", sm_img_data_url = "", sm_money_out = "",
            sm_inst_id = "", count_out = "", score_money_give = "", sm_money_in = "", count_total = "", shop_addr_id = "", shop_name = "", refund_wares = "";
    /**
     * These have the same "" default as above; sm_money and sm_money_old are separate text values
     * and neither is derived from the other.
     */
    private String sm_addr = "", sm_money_old = "", create_time = "", sm_money = "",
            sm_count = "", sm_img_url = "", sm_state = "", shop_addr_go = "";
    /**
     * Null until set. Its own shop_addr_id is independent of this class's shop_addr_id, and
     * nothing keeps the two equal.
     */
    private AddressShop shopAddrDetail;
    /**
     * Null until set, so callers must check before iterating; the setter keeps the passed list
     * itself, so later edits to that list show through getPaycity.
     */
    private List<City> paycity;
    /**
     * No initialisers here, so unlike the fields above these read as null until set.
     */
    private String sm_ka_check, sm_ka_context, sm_ka_id, sm_ka_day, sm_ka_count, sm_ka_path, sm_money_chou, sm_money_chou_txt;
    /**
     * Primitive int, so it reads 0 when never set and cannot be null.
     */
    private int count_limit;

    public String getSm_img_data_url() {
        return sm_img_data_url;
    }

    public void setSm_img_data_url(String sm_img_data_url) {
        this.sm_img_data_url = sm_img_data_url;
    }

    public int getCount_limit() {
        return count_limit;
    }

    public void setCount_limit(int count_limit) {
        this.count_limit = count_limit;
    }

    public String getSm_ka_check() {
        return sm_ka_check;
    }

    public void setSm_ka_check(String sm_ka_check) {
        this.sm_ka_check = sm_ka_check;
    }

    public String getSm_ka_context() {
        return sm_ka_context;
    }

    public void setSm_ka_context(String sm_ka_context) {
        this.sm_ka_context = sm_ka_context;
    }

    public String getSm_ka_id() {
        return sm_ka_id;
    }

    public void setSm_ka_id(String sm_ka_id) {
        this.sm_ka_id = sm_ka_id;
    }

    public String getSm_ka_day() {
        return sm_ka_day;
    }

    public void setSm_ka_day(String sm_ka_day) {
        this.sm_ka_day = sm_ka_day;
    }

    public String getSm_ka_count() {
        return sm_ka_count;
    }

    public void setSm_ka_count(String sm_ka_count) {
        this.sm_ka_count = sm_ka_count;
    }

    public String getSm_ka_path() {
        return sm_ka_path;
    }

    public void setSm_ka_path(String sm_ka_path) {
        this.sm_ka_path = sm_ka_path;
    }

    public String getSm_money_chou() {
        return sm_money_chou;
    }

    public void setSm_money_chou(String sm_money_chou) {
        this.sm_money_chou = sm_money_chou;
    }

    public String getSm_money_chou_txt() {
        return sm_money_chou_txt;
    }

    public void setSm_money_chou_txt(String sm_money_chou_txt) {
        this.sm_money_chou_txt = sm_money_chou_txt;
    }

    public List<City> getPaycity() {
        return paycity;
    }

    public void setPaycity(List<City> paycity) {
        this.paycity = paycity;
    }

    public String getShop_addr_go() {
        return shop_addr_go;
    }

    public void setShop_addr_go(String shop_addr_go) {
        this.shop_addr_go = shop_addr_go;
    }

    /**
     * Static nested holder for one city and its province, with ids and names as separate Strings,
     * all null until set; it needs no Commodity instance to be created.
     */
    public static class City {
        private String cityid, cityname, province_id, province_name;

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }
    }

    /**
     * Returns the held AddressShop itself, so changes made through it alter this Commodity's
     * address.
     */
    public AddressShop getShopAddrDetail() {
        return shopAddrDetail;
    }

    public void setShopAddrDetail(AddressShop shopAddrDetail) {
        this.shopAddrDetail = shopAddrDetail;
    }

    public String getCount_total() {
        return count_total;
    }

    public void setCount_total(String count_total) {
        this.count_total = count_total;
    }

    public String getShop_addr_id() {
        return shop_addr_id;
    }

    public void setShop_addr_id(String shop_addr_id) {
        this.shop_addr_id = shop_addr_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getRefund_wares() {
        return refund_wares;
    }

    public void setRefund_wares(String refund_wares) {
        this.refund_wares = refund_wares;
    }

    public String getSm_money() {
        return sm_money;
    }

    public void setSm_money(String sm_money) {
        this.sm_money = sm_money;
    }

    public String getSm_money_in() {
        return sm_money_in;
    }

    public void setSm_money_in(String sm_money_in) {
        this.sm_money_in = sm_money_in;
    }

    /**
     * Parses the stored String as a decimal int on each call and returns 0 on any exception. "15"
     * gives 15, while the "" default, null, "1.5", " 15" and "3000000000" (beyond int range) all
     * throw NumberFormatException and give 0.
     */
    public int getScore_money_give() {
        try {
            // Integer.valueOf returns an Integer that is unboxed to int here; a leading sign is
            // accepted, so "-3" gives -3.
            return Integer.valueOf(score_money_give);
        } catch (Exception e) {
            // A 0 result does not tell a stored "0" apart from an unparsable value.
            return 0;
        }
    }

    /**
     * The setter takes a String while the getter returns an int, so a value set as "abc" reads
     * back as 0 rather than as the text stored.
     */
    public void setScore_money_give(String score_money_give) {
        this.score_money_give = score_money_give;
    }

    public String getSm_money_out() {
        return sm_money_out;
    }

    public void setSm_money_out(String sm_money_out) {
        this.sm_money_out = sm_money_out;
    }

    public String getSm_inst_id() {
        return sm_inst_id;
    }

    public void setSm_inst_id(String sm_inst_id) {
        this.sm_inst_id = sm_inst_id;
    }

    public String getCount_out() {
        return count_out;
    }

    public void setCount_out(String count_out) {
        this.count_out = count_out;
    }

    public String getSm_img_all_url() {
        return sm_img_all_url;
    }

    public void setSm_img_all_url(String sm_img_all_url) {
        this.sm_img_all_url = sm_img_all_url;
    }

    public String getSm_addr() {
        return sm_addr;
    }

    public void setSm_addr(String sm_addr) {
        this.sm_addr = sm_addr;
    }

    public String getSm_money_old() {
        return sm_money_old;
    }

    public void setSm_money_old(String sm_money_old) {
        this.sm_money_old = sm_money_old;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSm_count() {
        return sm_count;
    }

    public void setSm_count(String sm_count) {
        this.sm_count = sm_count;
    }

    public String getSm_img_url() {
        return sm_img_url;
    }

    public void setSm_img_url(String sm_img_url) {
        this.sm_img_url = sm_img_url;
    }

    public String getSm_state() {
        return sm_state;
    }

    public void setSm_state(String sm_state) {
        this.sm_state = sm_state;
    }

    public String getCount_out_show() {
        return count_out_show;
    }

    public void setCount_out_show(String count_out_show) {
        this.count_out_show = count_out_show;
    }

    public String getSm_name() {
        return sm_name;
    }

    public void setSm_name(String sm_name) {
        this.sm_name = sm_name;
    }

    public String getShop_sm_id() {
        return shop_sm_id;
    }

    public void setShop_sm_id(String shop_sm_id) {
        this.shop_sm_id = shop_sm_id;
    }

    public String getSm_detail() {
        return sm_detail;
    }

    public void setSm_detail(String sm_detail) {
        this.sm_detail = sm_detail;
    }
}
