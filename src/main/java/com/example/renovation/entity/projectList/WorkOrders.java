/*
 * Holds one work-type order inside a ProjectIngInfo, with schedule, delivery, price and counts,
 * plus the workers signed up for it.
 */
package com.example.renovation.entity.projectList;

import java.util.List;

/**
 * 项目工种信息实体类
 */

public class WorkOrders {
    public String BeginTime;
    public String EndTime;
    public String DeliveryTime;
    public String DeliveryAddress;
    public String CreateTime;
    public int IsDelivery;
    public int TotalNumber;
    public int WorkPrice;
    public int UserID;
    public int ID;
    public int ProjectID;
    public int WorkNumber;
    public int WorkTypeID;
    public String WorkTypeName;
    public int ProjectStatus;
    public boolean InSurance;
    public int JoinNums;
    public int GroupStatus;
    /**
     * Workers signed up for this order; each WorkerInfo repeats ProjectID and WorkOrderId.
     */
    public List<WorkerInfo> WorkerList;
}
