/*
 * Holds one entry of a project list, which ProjectListResponseEntity returns as a List; every
 * field is public, times stay Strings, and amounts and counts are ints.
 */
package com.example.renovation.entity.projectList;

/**
 * 项目列表实体类
 */

public class ProjectInfo {
    public String Title;
    public String Address;
    public String BeginTime;
    public String EndTime;
    public String PublishTime;
    public String CreateTime;
    public String LinkMan;
    public String UserImage;
    public String LinkPhone;
    public int Status;
    /**
     * Held as an int, so no fractional part can be stored here.
     */
    public int TotalAmount;
    public int WorkerNumber;
    public int JoinNums;
    public int Deposite;
    public int IsTerm;
    public String CityCode;
    public int ViewNumber;
    public int ID;
    public String ProjectCode;
    public int UserID;
    public String WorkTypeStr;
    public String WorkTypes;
    public int StatusCode;
}
