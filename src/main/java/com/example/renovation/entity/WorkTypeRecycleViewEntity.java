/*
 * Groups one work type with its child work types; the child list starts empty, so callers can add
 * to it without a null check.
 */
package com.example.renovation.entity;

import com.example.renovation.entity.response.WorkTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级工种及其下的二级工种
 */
public class WorkTypeRecycleViewEntity {
    public WorkTypeEntity data;
    public List<WorkTypeEntity> childDataList = new ArrayList<>();
}
