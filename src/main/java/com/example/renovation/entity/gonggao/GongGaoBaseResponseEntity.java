/*
 * Wraps one GongGaoEntity as Result beside the inherited Code and Msg.
 */
package com.example.renovation.entity.gonggao;

import com.example.renovation.entity.response.BaseResponseEntity;

/**
 *公告信息联网返回基本实体类
 */

public class GongGaoBaseResponseEntity extends BaseResponseEntity{
    public GongGaoEntity Result;

}
