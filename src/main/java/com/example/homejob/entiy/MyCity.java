/*
 * Describes one city by name, longitude, latitude and province as a mutable bean, with an empty
 * constructor and an all-fields constructor. No checks are made on any value.
 */
package com.example.homejob.entiy;

public class MyCity {

    private String cityname;    //城市名称
    /**
     * Boxed Double, so the coordinate may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double citylng;    //城市经度
    private Double citylat;     //城市纬度
    private String citystate;   //城市所属省份


    public MyCity() {
    }

    public MyCity(String cityname, Double citylng, Double citylat, String citystate) {
        this.cityname = cityname;
        this.citylng = citylng;
        this.citylat = citylat;
        this.citystate = citystate;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public Double getCitylng() {
        return citylng;
    }

    public void setCitylng(Double citylng) {
        this.citylng = citylng;
    }

    public Double getCitylat() {
        return citylat;
    }

    public void setCitylat(Double citylat) {
        this.citylat = citylat;
    }

    public String getCitystate() {
        return citystate;
    }

    public void setCitystate(String citystate) {
        this.citystate = citystate;
    }

}
