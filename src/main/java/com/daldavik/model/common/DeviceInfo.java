package com.daldavik.model.common;

/**
 * The push registration of this device: its id and the push channel ("1" Xiaomi, "0" other).
 */
public class DeviceInfo {
    private String device_id = "";
    private String device_type = "";

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
