package com.daldavik.model.message;

import java.io.Serializable;
import java.util.List;

/**
 * A notice sent to the shop's members (群发): who sent it, when, its title and text, and the
 * addresses of its pictures and PDFs (02035 takes them comma-joined; 02036 gives them as lists).
 */
public class Message implements Serializable {

    private String inst_notify_id = "";
    private String inst_name = "";
    private String inst_logo_url = "";
    private String create_time = "";
    private String notify_title = "";
    private String notify_detail = "";
    private List<URL> notify_img;
    private List<URL> notify_pdf;

    public String getInst_notify_id() {
        return inst_notify_id;
    }

    public String getInst_name() {
        return inst_name;
    }

    public String getInst_logo_url() {
        return inst_logo_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNotify_title() {
        return notify_title;
    }

    public String getNotify_detail() {
        return notify_detail;
    }

    /**
     * Null when the notice has no pictures.
     */
    public List<URL> getNotify_img() {
        return notify_img;
    }

    /**
     * Null when the notice has no PDFs.
     */
    public List<URL> getNotify_pdf() {
        return notify_pdf;
    }

    /**
     * One file's address.
     */
    public static class URL implements Serializable {
        private String url = "";

        public String getUrl() {
            return url;
        }
    }
}
