/*
 * Declares the methods a web page may call; only getData returns a value, a string, and the rest
 * return nothing.
 */
package com.example.renovation.entity;

/**
 * 提供给网页调用的JS接口
 */
public interface JavaScriptinterface {
    void notifyOnAndroid(String data);

    void useJsFunc();

    void go_usercenter();

    String getData();

    void loginout();

    void to_loginout();

    void to_downapk();

    void to_modifyinfo();
}
