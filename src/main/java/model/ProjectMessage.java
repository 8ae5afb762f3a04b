/*
 * One project message as public fields, tied to its project by projectId.
 */
package model;

/**
 * 项目留言
 */
public class ProjectMessage {
    public int id;
    public int projectId;
    public String createUserName;
    public String createTime;
    public String content;
    public String userImage;
}
