/*
 * Holds the token response fields: access_token, expires_in, refresh_token, openid, scope and
 * unionid.
 */
package com.example.renovation.entity.weixin;

/**
 * 微信授权返回的access_token信息
 */
public class weixin {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
