/*
 * Carries ten String values about a licence, each with a plain getter and setter and each null
 * until set. Dates, the credit code and the amount in license_money are all kept as text. The
 * class does no parsing, never compares license_begin_time with license_end_time and never checks
 * that license_money is numeric, so any conversion falls to the code that reads them.
 */
package com.daldavik.model.common;

public class Licence {
    /**
     * All ten fields are declared in one statement, so they share the private modifier and start
     * as null.
     */
    private String license_name, license_scope, license_addr, license_credit_code, license_begin_time,
    license_type, license_owner_name, license_img_url, license_end_time, license_money;

    /**
     * license_money stays a String, so a value like "100.50" keeps its exact text and any
     * arithmetic needs the caller to parse it.
     */
    public String getLicense_money() {
        return license_money;
    }

    public void setLicense_money(String license_money) {
        this.license_money = license_money;
    }

    public String getLicense_name() {
        return license_name;
    }

    public void setLicense_name(String license_name) {
        this.license_name = license_name;
    }

    public String getLicense_scope() {
        return license_scope;
    }

    public void setLicense_scope(String license_scope) {
        this.license_scope = license_scope;
    }

    public String getLicense_credit_code() {
        return license_credit_code;
    }

    public void setLicense_credit_code(String license_credit_code) {
        this.license_credit_code = license_credit_code;
    }

    public String getLicense_type() {
        return license_type;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
    }

    public String getLicense_owner_name() {
        return license_owner_name;
    }

    public void setLicense_owner_name(String license_owner_name) {
        this.license_owner_name = license_owner_name;
    }

    public String getLicense_img_url() {
        return license_img_url;
    }

    public void setLicense_img_url(String license_img_url) {
        this.license_img_url = license_img_url;
    }

    public String getLicense_end_time() {
        return license_end_time;
    }

    public void setLicense_end_time(String license_end_time) {
        this.license_end_time = license_end_time;
    }

    public String getLicense_begin_time() {
        return license_begin_time;
    }

    public void setLicense_begin_time(String license_begin_time) {
        this.license_begin_time = license_begin_time;
    }

    public String getLicense_addr() {
        return license_addr;
    }

    public void setLicense_addr(String license_addr) {
        this.license_addr = license_addr;
    }
}
