/*
 * Carries a position and a work type id for the nearby worker query.
 */
package com.example.renovation.entity;

/**
 * 获取附近技工的请求参数
 */
public class NearbyWorkRequestEntity {
    public double lat;
    public double lon;
    public int worktypeid;
}
