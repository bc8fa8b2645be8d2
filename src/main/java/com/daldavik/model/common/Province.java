/*
 * Nested model of the province, city and area tree parsed from the server. Ids and names default
 * to "", but the city and area lists stay null when the reply leaves them out, so walkers of the
 * tree must null-check getCityList and getAreaList.
 */
package com.daldavik.model.common;

import java.util.List;

/**
 * A province with its cities and their areas (00005, type_id "province_area").
 */
public class Province {
    private String code_id = "";
    private String code_name = "";
    /**
     * Read through getCityList; null when absent.
     */
    private List<City> city;

    public String getCode_id() {
        return code_id;
    }

    public String getCode_name() {
        return code_name;
    }

    public List<City> getCityList() {
        return city;
    }

    public static class City {
        private String code_id = "";
        private String code_name = "";
        /**
         * Read through getAreaList; null when absent, like the city list.
         */
        private List<Area> area;

        public String getCode_id() {
            return code_id;
        }

        public String getCode_name() {
            return code_name;
        }

        public List<Area> getAreaList() {
            return area;
        }

        public static class Area {
            private String code_id = "";
            private String code_name = "";

            public String getCode_id() {
                return code_id;
            }

            public String getCode_name() {
                return code_name;
            }
        }
    }
}
