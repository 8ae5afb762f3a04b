/*
 * Holds one worker's sign-up record, linked to its project and order by ProjectID and WorkOrderId.
 */
package com.example.renovation.entity.projectList;

/**
 * 项目报名信息实体类
 */

public class WorkerInfo {
    public int WorkerID;
    public int ProjectID;
    public String WorkerName;
    public int Status;
    public int WorkOrderId;
    public String JoinTime;
    public int WorkType;

}
