/*
 * Pairs a message type string with the login data it carries.
 */
package com.example.renovation.entity;

/**
 * 网页通过JS接口传来的消息
 */
public class JSEntity {
    public String type;
    public JSData data;
}
