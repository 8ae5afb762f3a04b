/*
 * Response with a String Sign and a String Result beside Code and Msg.
 */
package com.example.renovation.entity.response;

public class YanzhengmaResponseEntity extends BaseResponseEntity{
    public String Sign;
    public String Result;
}
