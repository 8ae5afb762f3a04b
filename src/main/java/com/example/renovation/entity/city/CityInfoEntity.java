/*
 * Middle level of the tree, a city whose children list holds its AreaInfoEntity areas.
 */
package com.example.renovation.entity.city;

import java.util.List;

public class CityInfoEntity {
    public String text;
    public String value;
    public String citycode;
    public List<AreaInfoEntity> children;
}
