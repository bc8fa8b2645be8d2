package com.daldavik.model;

/**
 * One reply entry of the SMS request 00001: the id of the code that was sent, handed back with the
 * typed code when it is checked.
 */
public class SmsCode {
    private String sms_id = "";

    public String getSms_id() {
        return sms_id;
    }
}
