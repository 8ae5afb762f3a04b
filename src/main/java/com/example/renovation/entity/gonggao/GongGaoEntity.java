/*
 * Holds one GongGaoEntity record as public fields; times stay as unparsed Strings, and Status has
 * a separate StatusStr text field.
 */
package com.example.renovation.entity.gonggao;

/**
 * 公告信息实体类
 */

public class GongGaoEntity {
    public int ID;
    public String Title;
    public String ActivityImage;
    public String Link;
    public int Status;
    public String StatusStr;
    public int Type;
    public String BeginTime;
    public String EndTime;
    public String DescriPtion;
}
