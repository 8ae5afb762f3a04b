/*
 * The same reply shape, with Gson reading Result into a typed list of ProjectMessage.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 项目留言列表的返回结果
 */
public class MessageListResponse {
    public int Code;
    public String Msg;
    @SerializedName("Result")
    public List<ProjectMessage> result;
}
