package com.daldavik.model;

/**
 * The current version record (00002). isnew "1" means the app is up to date; version_update
 * "2" makes the update forced.
 */
public class Version {
    private String isnew = "";
    private String version_text = "";
    private String version_name = "";
    private String version_update = "";
    private String version_text_url = "";
    private String version_down_url = "";

    public String getIsnew() {
        return isnew;
    }

    public String getVersion_text() {
        return version_text;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_update() {
        return version_update;
    }

    public String getVersion_text_url() {
        return version_text_url;
    }

    public String getVersion_down_url() {
        return version_down_url;
    }
}
