/*
 * Holds one HuoDongEntity record as public, unchecked fields; unlike GongGaoEntity it has no Type
 * field.
 */
package com.example.renovation.entity.huodong;

/**
 * 活动信息实体类
 */

public class HuoDongEntity {
    public int ID;
    public String Title;
    public String ActivityImage;
    public String Link;
    public int Status;
    public String StatusStr;
    public String BeginTime;
    public String EndTime;
    public String Description;
}
