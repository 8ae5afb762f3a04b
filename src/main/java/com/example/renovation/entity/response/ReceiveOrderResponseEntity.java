package com.example.renovation.entity.response;

public class ReceiveOrderResponseEntity extends BaseResponseEntity{
    /**
     * Sign and Result both arrive as plain strings.
     */
    public String Sign;
    public String Result;
}
