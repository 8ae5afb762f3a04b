/*
 * Response bean extending BaseResponseEntity with one integer Result and its getter and setter.
 */
package com.example.renovation.modle;

import com.example.renovation.entity.response.BaseResponseEntity;

public class OrderNumBean extends BaseResponseEntity {

	int Result;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}
}
