package com.daldavik.ui.activity.common;

import java.io.Serializable;

/**
 * A car repair item. The local "car_repair_project" list (00005) gives id and name; the items a
 * shop offers (UserInfo.car_repair_project, from 02011) give item_id and item_name.
 */
public class CarRepairProject implements Serializable {
    private String id = "";
    private String name = "";
    private String item_id = "";
    private String item_name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }
}
