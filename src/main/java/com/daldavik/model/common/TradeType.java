package com.daldavik.model.common;

/**
 * One trade type (行业类型) of the local "trade_type" list (00005, type_id "trade_type"). Id "1" is
 * car repair, the only type with big/small car and repair items.
 */
public class TradeType {
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
