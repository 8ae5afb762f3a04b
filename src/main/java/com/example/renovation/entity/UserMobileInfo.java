/*
 * Groups mobile, citycode, code, uuid, mobileinfo and version as strings.
 */
package com.example.renovation.entity;

public class UserMobileInfo {
    public String mobile;
    public String citycode;
    public String code;
    public String uuid;
    public String mobileinfo;
    public String version;
}
