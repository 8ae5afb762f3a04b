/*
 * Minimal bean carrying one integer code with its getter and setter.
 */
package com.example.renovation.modle;

public class IsApplyBean {
    int Code;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}
