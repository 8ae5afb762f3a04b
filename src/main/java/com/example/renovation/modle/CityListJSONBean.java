/*
 * Wrapper bean whose single Result field holds a list of CityListInfoModle entries, with
 * accessors.
 */
package com.example.renovation.modle;

import java.util.List;

public class CityListJSONBean {
    private List<CityListInfoModle> Result;

    public List<CityListInfoModle> getResult() {
        return Result;
    }

    public void setResult(List<CityListInfoModle> result) {
        Result = result;
    }
}
