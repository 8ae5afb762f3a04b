/*
 * Carries a List of MyMessageEntity as Result, which stays null until assigned, so readers must
 * check it.
 */
package com.example.renovation.entity.myMessage;

import com.example.renovation.entity.response.BaseResponseEntity;

import java.util.List;

/**
 * 获取用户消息列表联网返回数据基本实体类
 */

public class MyMessageBaseEntity extends BaseResponseEntity{
    public List<MyMessageEntity> Result;
}
