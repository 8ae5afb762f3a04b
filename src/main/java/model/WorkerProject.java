/*
 * A worker's part in a project as public fields with no logic: project, project work and worker
 * ids, two numeric statuses each paired with display text, a price, the trade, times and contact
 * details.
 */
package model;

/**
 * 工人参与的项目
 */
public class WorkerProject {
    public int projectId;
    public int projectWorkId;
    public int workerId;
    public int status;
    public int productStatus;
    public int workPrice;
    public String statusStr;
    public String projectCode;
    public String workType;
    public String remark;
    public String productStatusStr;
    public String joinTime;
    public String beginTime;
    public String endTime;
    public String address;
    public String linkMan;
    public String linkPhone;
    public String userImage;
}
