/*
 * Wraps one HuoDongEntity as Result beside the inherited Code and Msg.
 */
package com.example.renovation.entity.huodong;

import com.example.renovation.entity.response.BaseResponseEntity;

/**
 * 活动信息联网返回基本实体类
 */

public class HuoDongBaseEntity extends BaseResponseEntity{
    public HuoDongEntity Result;
}
