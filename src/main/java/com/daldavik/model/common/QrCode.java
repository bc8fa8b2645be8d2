package com.daldavik.model.common;

/**
 * Reply entry of 02021: the text that is drawn as a QR code.
 */
public class QrCode {
    private String code = "";

    public String getCode() {
        return code;
    }
}
