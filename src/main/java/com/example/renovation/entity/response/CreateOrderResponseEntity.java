/*
 * Wraps one OrderEntity as Result beside the inherited Code and Msg.
 */
package com.example.renovation.entity.response;

import com.example.renovation.entity.OrderEntity;

public class CreateOrderResponseEntity extends BaseResponseEntity {
    public OrderEntity Result;
}
