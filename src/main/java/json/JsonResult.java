/*
 * Holds the API's common reply shape: a code, a message and an untyped Result.
 */
package json;

/**
 * 通用的接口返回结果
 */
public class JsonResult {
    public int Code;
    public String Msg;
    public Object Result;
}
