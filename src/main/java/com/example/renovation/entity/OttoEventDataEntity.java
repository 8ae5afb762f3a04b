package com.example.renovation.entity;

/**
 * Otto事件：1 首页，3 订单，5 充值成功，6 选择了图片（data 为图片Uri）
 */
public class OttoEventDataEntity {
    public int type;
    public Object data;

    public OttoEventDataEntity(int type) {
        this.type = type;
    }
}
