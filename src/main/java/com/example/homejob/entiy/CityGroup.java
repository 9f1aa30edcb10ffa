/*
 * Holds a pair of Strings, namesort and citydata, in a Serializable bean. An instance is either
 * made empty or built with both values, then read and changed through plain getters and setters.
 */
package com.example.homejob.entiy;

import java.io.Serializable;

public class CityGroup implements Serializable {
    private String namesort;
    private String citydata;
    public CityGroup() {
    }
    public CityGroup(String namesort, String citydata) {
        this.namesort = namesort;
        this.citydata = citydata;
    }
    public String getNamesort() {
        return namesort;
    }
    public void setNamesort(String namesort) {
        this.namesort = namesort;
    }
    public String getCitydata() {
        return citydata;
    }
    public void setCitydata(String citydata) {
        this.citydata = citydata;
    }


}
