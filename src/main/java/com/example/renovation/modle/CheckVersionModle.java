/*
 * Plain bean holding a message string and an integer code, read and written through its getters
 * and setters.
 */
package com.example.renovation.modle;

public class CheckVersionModle {
    String Msg;
    int Code;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}
