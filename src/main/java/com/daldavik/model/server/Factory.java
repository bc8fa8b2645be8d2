package com.daldavik.model.server;

import com.daldavik.model.base.BaseBean;

/**
 * A service (institution) found by inst_id with 02008; handed to AgentDetailActivity as the
 * "factory" extra.
 */
public class Factory extends BaseBean {
    private String inst_id = "";
    private String inst_name = "";
    private String inst_logo_url = "";

    public String getInst_id() {
        return inst_id;
    }

    public String getInst_name() {
        return inst_name;
    }

    public String getInst_logo_url() {
        return inst_logo_url;
    }
}
