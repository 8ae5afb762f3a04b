/*
 * Code and Msg, shared by each class here that carries a Result.
 */
package com.example.renovation.entity.response;

public class BaseResponseEntity {
    public int Code;
    public String Msg;
}
