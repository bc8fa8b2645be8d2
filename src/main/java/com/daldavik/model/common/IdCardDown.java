/*
 * Carries two String values, an image URL and an end time, each null until set; the end time is
 * kept as text, so no date parsing or check happens here.
 */
package com.daldavik.model.common;

public class IdCardDown {
  private   String manager_card_img_f_url,manager_card_end_time;

    public String getManager_card_img_f_url() {
        return manager_card_img_f_url;
    }

    public void setManager_card_img_f_url(String manager_card_img_f_url) {
        this.manager_card_img_f_url = manager_card_img_f_url;
    }

    public String getManager_card_end_time() {
        return manager_card_end_time;
    }

    public void setManager_card_end_time(String manager_card_end_time) {
        this.manager_card_end_time = manager_card_end_time;
    }
}
