/*
 * Response whose Result is a single int, beside the inherited Code and Msg.
 */
package com.example.renovation.entity.projectRelease;

import com.example.renovation.entity.response.BaseResponseEntity;

/**
 * 项目发起接口联网成功基本实体类
 */

public class ProjectReleaseEntity extends BaseResponseEntity{
    public int Result;
}
