/*
 * Holds a city name and code, readable only through getters.
 */
package com.example.renovation.modle;

public class CityListInfoModle {
    private String CityName;
    private String CityCode;

    public String getCityName() {
        return CityName;
    }

    public String getCityCode() {
        return CityCode;
    }
}
