package com.daldavik.model.common;

import java.util.List;

/**
 * A province with its cities (00005, type_id "province_city"), as the city picker lists them.
 */
public class ProvinceCity {
    private String code_id = "";
    private String code_name = "";
    private List<CityBean> city;

    public String getCode_id() {
        return code_id;
    }

    public String getCode_name() {
        return code_name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * One city of the picker. select, headName and the province fields are set by the picker, not
     * by the server; headName is only set on a province's first city, where the list shows the
     * province as a heading.
     */
    public static class CityBean {
        private String code_id = "";
        private String code_name = "";
        private boolean select;
        private String headName;
        private String province_id;
        private String province_name;

        public String getCode_id() {
            return code_id;
        }

        public String getCode_name() {
            return code_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getHeadName() {
            return headName;
        }

        public void setHeadName(String headName) {
            this.headName = headName;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }
    }
}
