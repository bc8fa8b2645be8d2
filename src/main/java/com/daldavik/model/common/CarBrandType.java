package com.daldavik.model.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A car brand of the "car_brand_type" dictionary with its series in car (each a CarBrandType
 * without series of its own).
 */
public class CarBrandType {

    private String brand_id = "";
    private String brand_name = "";
    private String url = "";
    private List<CarBrandType> car = new ArrayList<>();

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getUrl() {
        return url;
    }

    public List<CarBrandType> getCar() {
        return car;
    }
}
