/*
 * Carries five String values about a card holder, each with a getter and setter that store and
 * return the value as given. Every field starts null, and nothing validates the card number format
 * or the sex and area values, so callers must handle null and unchecked text.
 */
package com.daldavik.model.common;

public class IdCardUp {
    private String manager_card_img_z_url;
    private String manager_name;
    private String manager_sex;
    private String manager_area;
    private String manager_card_num;

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getManager_card_img_z_url() {
        return manager_card_img_z_url;
    }

    public void setManager_card_img_z_url(String manager_card_img_z_url) {
        this.manager_card_img_z_url = manager_card_img_z_url;
    }

    public String getManager_sex() {
        return manager_sex;
    }

    public void setManager_sex(String manager_sex) {
        this.manager_sex = manager_sex;
    }

    public String getManager_area() {
        return manager_area;
    }

    public void setManager_area(String manager_area) {
        this.manager_area = manager_area;
    }

    public String getManager_card_num() {
        return manager_card_num;
    }

    public void setManager_card_num(String manager_card_num) {
        this.manager_card_num = manager_card_num;
    }
}
