/*
 * Adds a String Result to the Code and Msg inherited from BaseResponseEntity.
 */
package com.example.renovation.entity.getVersion;

import com.example.renovation.entity.response.BaseResponseEntity;

/**
 * 判断版本更新实体类
 */

public class GetVersionEntity extends BaseResponseEntity{
   public String Result;
}
