/*
 * Describes one work type for a project being started, with schedule, delivery and price details.
 * Each private field is reached through one plain getter and setter pair. Setters store values as
 * given with no checks, so a negative WorkNumber or a BeginTime later than EndTime passes through
 * unchanged.
 */
package com.example.renovation.entity.projectRelease;

/**
 * 发起项目的工种信息实体类
 */

public class ProjectWorks {
    private String WorktypeName;
    private int WorktypeID;
    /**
     * An int flag rather than a boolean, and any int value is stored.
     */
    private int IsDelivery;
    private String BeginTime;
    private String EndTime;
    /**
     * A double here, so a fractional price such as 150.5 fits, whereas WorkOrders keeps WorkPrice
     * as an int.
     */
    private double WorkPrice;
    private String DeliveryTime;
    private String DeliveryAddress;
    private int WorkNumber;

    public String getWorktypeName() {
        return WorktypeName;
    }

    public void setWorktypeName(String worktypeName) {
        WorktypeName = worktypeName;
    }

    public int getWorktypeID() {
        return WorktypeID;
    }

    public void setWorktypeID(int worktypeID) {
        WorktypeID = worktypeID;
    }

    public int getIsDelivery() {
        return IsDelivery;
    }

    public void setIsDelivery(int isDelivery) {
        IsDelivery = isDelivery;
    }

    public double getWorkPrice() {
        return WorkPrice;
    }

    public void setWorkPrice(double workPrice) {
        WorkPrice = workPrice;
    }

    public int getWorkNumber() {
        return WorkNumber;
    }

    public void setWorkNumber(int workNumber) {
        WorkNumber = workNumber;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDeliveryAddress() {
        return DeliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        DeliveryAddress = deliveryAddress;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }
}
