/*
 * Holds saved login data; the strings default to empty and userId to zero.
 */
package com.example.renovation.entity;

/**
 * 登录用户信息（保存在本地）
 */
public class JSData {
    public String phoneNum = "";
    public String token = "";
    public String userName = "";
    public int userId;
}
