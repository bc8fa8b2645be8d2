package com.daldavik.model.common;

/**
 * One entry of the H5 page list (00005, type_id "h5"): its id, name and page address.
 */
public class H5 {
    private String id = "";
    private String name = "";
    private String val1 = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVal1() {
        return val1;
    }
}
