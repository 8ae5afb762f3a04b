/*
 * Adds a Result list of work types to the base response. The list starts empty, so getResult
 * returns a list unless the field is replaced with null.
 */
package com.example.renovation.entity;

import com.example.renovation.entity.response.BaseResponseEntity;
import com.example.renovation.entity.response.WorkTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 工种列表
 */
public class WorkTypesBean extends BaseResponseEntity {
    public List<WorkTypeEntity> Result = new ArrayList<>();

    public List<WorkTypeEntity> getResult() {
        return Result;
    }
}
