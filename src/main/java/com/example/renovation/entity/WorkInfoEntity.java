/*
 * Holds one worker's profile, prices, rating, position and order count. It implements
 * Serializable, so a whole record can travel in an Intent or Bundle. Every field is private with a
 * getter; ID is the only one with a setter, so every other value must be filled in some other way
 * than through this class's methods.
 */
package com.example.renovation.entity;

import java.io.Serializable;

/**
 * 工人信息
 */
public class WorkInfoEntity implements Serializable {
    private int ID;
    private String MobileNo;
    private double Account;
    private String UserName;
    private String Description;
    private String WorkType;
    private int WorkTypeId;
    private double WorkPrice;
    private String Photo;
    private float CommentStarts;
    private double LocationX;
    private double LocationY;
    /**
     * Kept as an int; it is exposed unchanged through getDistinct.
     */
    private int Distinct;
    private int OrderCount;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public double getAccount() {
        return Account;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDescription() {
        return Description;
    }

    public String getWorkType() {
        return WorkType;
    }

    public int getWorkTypeId() {
        return WorkTypeId;
    }

    public double getWorkPrice() {
        return WorkPrice;
    }

    public String getPhoto() {
        return Photo;
    }

    public float getCommentStarts() {
        // The rating is a float, so it can hold fractional stars.
        return CommentStarts;
    }

    /** 经度 */
    public double getLocationX() {
        return LocationX;
    }

    /** 纬度 */
    public double getLocationY() {
        return LocationY;
    }

    public int getDistinct() {
        return Distinct;
    }

    public int getOrderCount() {
        return OrderCount;
    }
}
