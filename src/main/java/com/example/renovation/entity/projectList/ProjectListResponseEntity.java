/*
 * Carries the project list as a List of ProjectInfo beside Code and Msg.
 */
package com.example.renovation.entity.projectList;

import com.example.renovation.entity.response.BaseResponseEntity;

import java.util.List;

public class ProjectListResponseEntity extends BaseResponseEntity {
   public List<ProjectInfo> Result;
}
