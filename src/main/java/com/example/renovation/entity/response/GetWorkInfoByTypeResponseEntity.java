/*
 * Carries a List of WorkInfoEntity as Result beside Code and Msg.
 */
package com.example.renovation.entity.response;

import com.example.renovation.entity.WorkInfoEntity;

import java.util.List;

public class GetWorkInfoByTypeResponseEntity extends BaseResponseEntity{
    public List<WorkInfoEntity> Result;
}
