/*
 * Wraps a single order id, as a public field.
 */
package com.example.renovation.entity;

public class OrderEntity {
    public int orderid;
}
