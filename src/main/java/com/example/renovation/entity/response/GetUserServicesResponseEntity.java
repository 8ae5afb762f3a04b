/*
 * Carries a List of CommontEntity together with a Sign whose getter never returns null.
 */
package com.example.renovation.entity.response;

import com.example.renovation.entity.CommontEntity;

import java.util.List;

public class GetUserServicesResponseEntity extends BaseResponseEntity{
    public String Sign;
    public List<CommontEntity> Result;

    public String getSign() {
        // Replaces null with an empty string and stores it, so the public field reads null only
        // until getSign first runs.
        if(Sign == null){
            Sign = "";
        }
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }
}
