/*
 * Carries order creation fields: user and worker ids, token, address and service time.
 */
package com.example.renovation.entity;

public class CreateOrderRequestEntity {
    public int userid;
    public int workerId;
    public String token;
    public String address;
    public String servicetime;
}
