/*
 * Holds a service address name with its latitude and longitude.
 */
package com.example.renovation.entity;

/**
 * 服务地址
 */
public class AddressEntity {
    public String adressName;
    public double lat;
    public double lon;
}
