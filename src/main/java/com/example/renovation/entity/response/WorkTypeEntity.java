/*
 * One work type with ID, Pid and WorkName, plus a local selection flag.
 */
package com.example.renovation.entity.response;

public class WorkTypeEntity{
    public int ID;
    public int Pid;
    public String WorkName;
    /**单选框是否被选中*/
    public boolean isSelect = false;




}
