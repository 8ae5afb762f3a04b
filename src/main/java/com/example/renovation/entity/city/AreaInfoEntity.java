/*
 * Leaf of the province, city and area tree, holding one area's value, text and citycode.
 */
package com.example.renovation.entity.city;

public class AreaInfoEntity {
    public String value;
    public String text;
    public String citycode;

}
