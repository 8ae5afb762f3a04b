/*
 * Holds one review: reviewer name, text, star rating and creation time.
 */
package com.example.renovation.entity;

/**
 * 用户对工人的评价
 */
public class CommontEntity {
    public String UserName;
    public String Content;
    public float Stars;
    public String CreateTime;
}
