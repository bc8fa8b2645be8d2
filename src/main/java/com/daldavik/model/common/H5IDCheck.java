package com.daldavik.model.common;

/**
 * Reply entry of 00010: check is "1" when the stored application record can still be viewed.
 */
public class H5IDCheck {
    private String check = "";

    public String getCheck() {
        return check;
    }
}
