/*
 * Holds one project row as public mutable fields with no logic: ids, view and link counts, a
 * numeric status beside its text, and text details.
 */
package model;

/**
 * 我的订单列表中的项目
 */
public class ProjectItem {
    public int id;
    public int userId;
    public int viewNumber;
    public int linkNumber;
    public int joinId;
    public int status;
    public String statusStr;
    public String cityCode;
    public String title;
    public String createTime;
    public String projectCode;
    public String remark;
    public String address;
    public String linkMan;
    public String linkPhone;
    public String userImage;
}
