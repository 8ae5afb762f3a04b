package com.example.renovation.net.entity;

/**
 * 应答接口，里面有获得状态码的方法
 * 
 */
public interface BaseResponseEntity {

	/**
	 * 获得状态码
	 */
	public int getResultCode();

	/**
	 * 判断是否为错误码
	 */
	public boolean isErrorCode();
}
