/*
 * Top level of the tree, a province whose children list holds its CityInfoEntity cities.
 */
package com.example.renovation.entity.city;

import java.util.List;

public class ProvinceInfoEntity {
    public String text;
    public String value;
    public List<CityInfoEntity> children;
}
