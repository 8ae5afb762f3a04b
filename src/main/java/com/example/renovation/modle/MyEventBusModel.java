/*
 * Serializable holder of two public boolean flags, each set independently and false until a caller
 * changes it.
 */
package com.example.renovation.modle;

import java.io.Serializable;

public class MyEventBusModel implements Serializable{
    /**
     * 刷新 地址页面的默认地址
     * **/
    public boolean REFRESH_LOCATION_DEFULT=false;
    /**
     * 地址页面已选择地址
     * **/
    public boolean LOCATION_SEL=false;
}
