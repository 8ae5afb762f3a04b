/*
 * Holds the detail of one project, delivered as Result of ProjectIngInfoEntity. Beyond the list
 * fields it adds the owner's name and Stars, status text, Remark, UpdateTime and the work orders.
 */
package com.example.renovation.entity.projectList;

import java.util.List;

/**
 * 项目信息实体类
 */

public class ProjectIngInfo {
    public String Title;
    public String Address;
    public String BeginTime;
    public String EndTime;
    public String PublishTime;
    public String CreateTime;
    public int Status;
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
    public String UserImage;
    public String UserName;
    public int Stars;
    public String WorkTypeStr;
    public String  WokerName;
    public int  ReturnDepostie;
    public int StatusCode;
    public String LinkMan;
    public int LinkNumber;
    public String LinkPhone;
    public String Remark;
    public String UpdateTime;
    public String StatusStr;
    /**
     * Per-work-type orders, each with its own WorkerList; this stays null when no list was set.
     */
    public List<WorkOrders> WorkOrders;


}
