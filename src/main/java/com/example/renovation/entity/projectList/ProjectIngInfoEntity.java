/*
 * Wraps one ProjectIngInfo as Result beside the inherited Code and Msg.
 */
package com.example.renovation.entity.projectList;

import com.example.renovation.entity.response.BaseResponseEntity;

/**
 * 项目详情联网返回数据基本实体类
 */

public class ProjectIngInfoEntity extends BaseResponseEntity {
   public ProjectIngInfo Result;
}
