/*
 * Holds one address record as eleven plain String fields, each with a getter and setter that store
 * and return the value unchanged. No field is initialised, so every getter returns null until its
 * setter runs, and nothing checks format or consistency. The ids and names for province, city and
 * area are separate fields and are never derived from one another, and shop_addr_all is stored on
 * its own rather than built from the parts. Instances are embedded in Commodity through its
 * shopAddrDetail field.
 */
package com.daldavik.model.common;

public class AddressShop {
    /**
     * These fields have no initialisers, unlike the "" defaults in Commodity, so an unset field
     * reads as null.
     */
    private String shop_addr, shop_city_name, shop_user_name, shop_addr_id, shop_province_name, shop_phone, shop_province_id;
    private String shop_city_id,shop_area_id,shop_area_name,shop_addr_all;
    public String getShop_province_id() {
        return shop_province_id;
    }

    public void setShop_province_id(String shop_province_id) {
        this.shop_province_id = shop_province_id;
    }

    public String getShop_addr_id() {
        return shop_addr_id;
    }

    public void setShop_addr_id(String shop_addr_id) {
        this.shop_addr_id = shop_addr_id;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public String getShop_city_id() {
        return shop_city_id;
    }

    public void setShop_city_id(String shop_city_id) {
        this.shop_city_id = shop_city_id;
    }

    public String getShop_city_name() {
        return shop_city_name;
    }

    public void setShop_city_name(String shop_city_name) {
        this.shop_city_name = shop_city_name;
    }

    public String getShop_user_name() {
        return shop_user_name;
    }

    public void setShop_user_name(String shop_user_name) {

        this.shop_user_name = shop_user_name;
    }

    public String getShop_province_name() {
        return shop_province_name;
    }

    public void setShop_province_name(String shop_province_name) {
        this.shop_province_name = shop_province_name;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getShop_area_id() {
        return shop_area_id;
    }

    public void setShop_area_id(String shop_area_id) {
        this.shop_area_id = shop_area_id;
    }

    public String getShop_area_name() {
        return shop_area_name;
    }

    public void setShop_area_name(String shop_area_name) {
        this.shop_area_name = shop_area_name;
    }

    public String getShop_addr_all() {
        return shop_addr_all;
    }

    public void setShop_addr_all(String shop_addr_all) {
        this.shop_addr_all = shop_addr_all;
    }
}
